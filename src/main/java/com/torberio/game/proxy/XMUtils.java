package com.torberio.game.proxy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class XMUtils {
	/** Set by GameProxy when the channel reports a login, cleared at logout. */
	static XMUser loginedUser;

	/**
	 * The channel's label, from the manifest's meta-data XM_CHANNEL_LABEL.
	 */
	public static String getChannelLabel(Context context) {
		return getManifestMeta(context, "XM_CHANNEL_LABEL");
	}

	/**
	 * The manifest's meta-data value as text, or null when it is absent.
	 */
	public static String getManifestMeta(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The user of the last login, or null when no one is logged in.
	 */
	public static XMUser getLoginedUser() {
		return loginedUser;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
