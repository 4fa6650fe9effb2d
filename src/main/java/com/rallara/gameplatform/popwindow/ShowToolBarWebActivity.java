/*
 * Opens FLSdkActivity with a given frmtype and act value, and tells the caller when that screen
 * reports it closed. One instance is kept for the latest Context. Before launching, showActivity
 * registers a new receiver tied to a millisecond timestamp, and that receiver calls the stored
 * OnDismissListener when windowstate is closed.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.PopupWindow.OnDismissListener;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.ui.util.GLogUtils;

public class ShowToolBarWebActivity {
	private Context context;

	private static ShowToolBarWebActivity instance = null;

	private ThirdLoginStateReceiver thirdLoginStateReceiver;
	private OnDismissListener onDismissListener;

	public static ShowToolBarWebActivity getInstance(Context context) {
		// A different Context replaces the shared instance, so the returned instance always holds
		// the Context just passed in.
		if (instance == null || instance.context != context) {
			instance = new ShowToolBarWebActivity(context);
		}
		return instance;
	}

	private ShowToolBarWebActivity(Context context) {
		this.context = context;
	}

	public void showActivity(int frmType, String act, GameInfo gameInfo,
			OnDismissListener onDismissListener) {
		GLogUtils.d("iniwindow", getClass().getName());
		// The receiver reads this field when the broadcast arrives, so a later showActivity call
		// replaces the listener that an earlier, still-registered receiver will call.
		this.onDismissListener = onDismissListener;
		String timeStamp = "" + System.currentTimeMillis();
		thirdLoginStateReceiver = new ThirdLoginStateReceiver();
		thirdLoginStateReceiver.registerMe(thirdLoginStateReceiver, timeStamp);
		Intent intent = new Intent(context, FLSdkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameinfo", gameInfo);
		intent.putExtra("frmtype", frmType);
		intent.putExtra("timestamp", timeStamp);
		intent.putExtra("act", act);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 用于web activity
	 */
	class ThirdLoginStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String str = intent.getStringExtra("windowstate");
			if (str.equals("closed")) {
				onDismissListener.onDismiss();
			}
			// Unregisters after the first broadcast whatever its state, so each receiver handles
			// one message, and only closed reaches the listener.
			unregisterMe(this);
		}

		/**
		 * 注册广播
		 */
		public void registerMe(ThirdLoginStateReceiver mReceiver,
				String timeStamp) {
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("com.rallara.gameplatform.FLThirdLoginActivity."
					+ timeStamp);
			context.registerReceiver(mReceiver, mFilter);
			GLogUtils.d("lyxbroadcast", "reg");
		}

		/**
		 * 注销广播
		 */
		public void unregisterMe(ThirdLoginStateReceiver mReceiver) {
			context.unregisterReceiver(mReceiver);
			GLogUtils.d("lyxbroadcast", "unreg");
		}
	}
}
