/*
 * Shows the user agreement by starting FLSdkActivity with frmtype 2 and reports the player's
 * answer to an FLOnAgreement. The instance is reused while both the Context and the listener
 * match. showActivity registers a receiver tied to a millisecond timestamp, and that receiver maps
 * loginstate ok to 0 and cancel to 1 before unregistering.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.rallara.gameplatform.listener.FLOnAgreement;
import com.fl.gamehelper.ui.util.GLogUtils;

public class ShowUserAgreementActivity {
	private Context context;
	private FLOnAgreement fLOnAgreement;
	private ThirdLoginStateReceiver thirdLoginStateReceiver;
	private static ShowUserAgreementActivity instance = null;

	public static ShowUserAgreementActivity getInstance(Context context,
			FLOnAgreement fLOnAgreement) {
		// A new Context or a new listener builds a fresh instance, so a receiver reports to the
		// listener that came with its launch.
		if (instance == null || instance.context != context
				|| instance.fLOnAgreement != fLOnAgreement) {
			instance = new ShowUserAgreementActivity(context, fLOnAgreement);
		}
		return instance;
	}

	private ShowUserAgreementActivity(Context context,
			FLOnAgreement fLOnAgreement) {
		GLogUtils.d("iniwindow", getClass().getName());
		this.context = context;
		this.fLOnAgreement = fLOnAgreement;
	}

	public void showActivity() {
		String timeStamp = "" + System.currentTimeMillis();
		thirdLoginStateReceiver = new ThirdLoginStateReceiver();
		thirdLoginStateReceiver.registerMe(thirdLoginStateReceiver, timeStamp);
		Intent intent = new Intent(context, FLSdkActivity.class);
		Bundle bundle = new Bundle();
		// No gameinfo is sent here, and the bundle added below is empty.
		intent.putExtra("frmtype", 2);
		intent.putExtra("timestamp", timeStamp);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	class ThirdLoginStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String str = intent.getStringExtra("loginstate");
			if (str.equals("ok")) {
				fLOnAgreement.OnAgreementFinish(0);
			}
			if (str.equals("cancel")) {
				fLOnAgreement.OnAgreementFinish(1);
			}
			// Any broadcast ends the receiver, including values other than ok and cancel, which
			// report nothing.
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
