/*
 * Runs a third-party sign-in inside the hosting Activity. onCreate reads the extras, shows a
 * spinner, signs in with the provider, stores the account id and sends a ThirdAuthLoginRequest
 * through NetDataEngine. The callbacks arrive on the main looper, and each of them ends in finish,
 * which broadcasts the state and closes the Activity. onPause then adds "closed" once the Activity
 * is finishing.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.ThirdSignIn;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * Third-party login drawn into FLSdkActivity (frmtype 0). It signs in with the provider the login
 * window chose ("thirdid"), keeps the provider's account id (FlGamePlatform's automatic login
 * reads it back), signs in to the platform with it, and answers the login window's broadcast with
 * "loginstate" "ok" (the server's "tips" with it) or "failed", then finishes; "closed" follows
 * when the Activity goes.
 */
public class ThirdLogin {
	private Context context;
	/**
	 * Suffix of the broadcast action, so only the login window that passed this timestamp hears
	 * the state.
	 */
	private String timeStamp;

	public void onCreate(Context context, Intent intent) {
		GLogUtils.d("iniwindow", getClass().getName());
		this.context = context;
		timeStamp = intent.getStringExtra("timestamp");
		GameInfo gameInfo = (GameInfo) intent.getSerializableExtra("gameinfo");
		// 0 when the extra is missing.
		int thirdid = intent.getIntExtra("thirdid", 0);
		((Activity) context).setContentView(new ProgressBar(context));

		// Runs on onCreate's thread before the request is sent. The returned id is both kept and
		// sent as the request's unique id.
		String accountId = ThirdSignIn.signIn(context, thirdid);
		SinaTokenKeeper.keepAccountId(context, accountId);

		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {
				((ThirdAuthLoginResponse) aData).savePropertiesInfo();
				finish("ok", aData.tips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				finish("failed", aData.tips);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				finish("failed", aErrorInfo.mErrorTips);
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		// The profile fields are sent empty, and the provider number goes as text in sourceid.
		ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(mDataCollection, "", "", "", "", "",
				"" + thirdid, accountId, gameInfo);
		request.setmUrl("https://portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(new ThirdAuthLoginResponse(mDataCollection));
		mDataEngine.connection();
	}

	private void finish(String state, String tips) {
		if (state.equals("failed")) {
			// Only a failure shows a toast. On success the server's tips reach the login window
			// alone.
			TipToast.getToast(context).show(tips);
		}
		// The state is broadcast before finish, so it reaches the window ahead of the "closed"
		// sent from onPause.
		sendBroadcastLoginState(state, tips);
		((Activity) context).finish();
	}

	// 给登录窗口的状态广播
	private void sendBroadcastLoginState(String state, String tips) {
		Intent intent = new Intent();
		intent.setAction("com.rallara.gameplatform.FLThirdLoginActivity." + timeStamp);
		intent.putExtra("loginstate", state);
		intent.putExtra("tips", tips);
		((Activity) context).sendBroadcast(intent);
	}

	public void onPause(boolean isFinishing) {
		if (isFinishing) {
			// Sent whenever the Activity is finishing, including when the user leaves before the
			// request has been answered.
			sendBroadcastLoginState("closed", "");
		}
	}
}
