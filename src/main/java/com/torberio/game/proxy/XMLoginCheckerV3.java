package com.torberio.game.proxy;

import android.app.Activity;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.MetaData;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the sign-in server (command user/checklogin at the user center) whether the user's login
 * holds: afterSuccess with the user id when it does, afterFailed with the server's tips when it
 * does not, or with the error when the server cannot be reached. Results arrive on the main
 * looper.
 */
public class XMLoginCheckerV3 {
	private static final String URL = "http://uc.platform.example/uc/portal01";
	private Activity context;

	public XMLoginCheckerV3(Activity context) {
		this.context = context;
	}

	public void fetchDataAndDo(final XMUser user, final DoAfter<String> doAfter) {
		GameInfo gameInfo = new MetaData(context).createGameInfo();
		DataCollection data = new DataCollection(context);
		data.setmGameInfo(gameInfo);
		FlRequestBase request = new FlRequestBase(data, gameInfo) {
			{
				mAction = "user/checklogin";
			}

			@Override
			protected JSONObject getCommandInfo() {
				try {
					return new JSONObject().put("uuid", user.getUserID()).put("sign", user.getToken());
				} catch (JSONException e) {
					return null;
				}
			}
		};
		request.setmUrl(URL);
		NetDataEngine engine = new NetDataEngine(new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				doAfter.afterSuccess(user.getUserID());
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				doAfter.afterFailed(aErrorInfo.mErrorTips, null);
			}

			public void onProtocolError(ResponseData aData) {
				doAfter.afterFailed(aData.tips, null);
			}
		}, context);
		engine.setmRequest(request);
		engine.setmResponse(new FlResponseBase(data) {
			@Override
			protected void fetchData() {
			}
		});
		engine.connection();
	}
}
