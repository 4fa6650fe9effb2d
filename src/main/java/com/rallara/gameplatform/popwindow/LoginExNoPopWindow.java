/*
 * Logs in as soon as it is constructed. If there is no stored uid, it first sends an activation
 * request and, on success, a direct-login request; otherwise it goes straight to direct login.
 * Every outcome is posted as a message code to mHandler. A login success saves the account data,
 * reports uuid, sign and timestamp to the listener, runs the post-login setup and shows a top
 * toast. Any network or protocol error reports failure and shows the error text.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.ucenter.DirectLoginRequest;
import com.fl.gamehelper.protocol.ucenter.DirectLoginResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

public class LoginExNoPopWindow {
	private Context context;
	private GameInfo gameInfo;
	final FLOnLoginListener loginListener;
	public LoginExNoPopWindow(Context context, GameInfo gameInfo,FLOnLoginListener loginListener) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.loginListener=loginListener;
		// Starts the network requests from inside the constructor, so the listener must be ready
		// before the object is created.
		login();
	}
	
	private void login(){
		if(TextUtils.isEmpty(ServiceInfo.getUid(context))){
			requestActive(true);
		}else{
			directLoginNetRequest();
		}
	
	}
	
	/**
	 * The result handler ignores the response content: any successful reply counts as activation.
	 * It chains into direct login only when needLogin is true. Failures post code 2020, which
	 * reports a failed login.
	 */
	private void requestActive(final boolean needLogin) {
		NetDataEngine mDataEngine = new NetDataEngine(
				new NetDataCallBack() {
					@Override
					public void onError(
							ResponseErrorInfo errorInfo) {
						showToastTips(2020,errorInfo.mErrorTips);
					}

					@Override
					public void onProtocolError(ResponseData responseData) {
						showToastTips(2020,responseData.tips);
					}

					@Override
					public void onResult(ResponseData responseData) {
						if (needLogin) {
							GLogUtils.d("lyx", "激活成功");
							directLoginNetRequest();
						}
					}
				}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		ActiveUserRequest request = new ActiveUserRequest(mDataCollection,
				gameInfo);
		request.setmUrl("https://app.platform2.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		ActiveUserResponse activeResponse = new ActiveUserResponse(
				mDataCollection);
		mDataEngine.setmResponse(activeResponse);
		mDataEngine.connection();
	}// 网络请求
	
	// 直接登录
		private void directLoginNetRequest() {
			NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
				@Override
				public void onError(ResponseErrorInfo errorInfo) {
					showToastTips(2020,errorInfo.mErrorTips);
				}

				@Override
				public void onProtocolError(ResponseData responseData) {
					showToastTips(2020,responseData.tips);
				}

				@Override
				public void onResult(ResponseData responseData) {

					if (responseData instanceof DirectLoginResponse) {
						DirectLoginResponse _response = (DirectLoginResponse) responseData;
						_response.savePropertiesInfo();
						_response.saveNickName();

						showToastTips(2019,_response.tips);

					}

				}
			}, context);
			DataCollection mDataCollection = new DataCollection(context);
			mDataCollection.setmGameInfo(gameInfo);
			DirectLoginRequest mCurrentRequest = new DirectLoginRequest(
					mDataCollection, gameInfo);
			mCurrentRequest.setmUrl("https://app.platform2.example/gamesdk/portal01");
			mDataEngine.setmRequest(mCurrentRequest);
			DirectLoginResponse mCurrentResponse = new DirectLoginResponse(
					mDataCollection);
			mDataEngine.setmResponse(mCurrentResponse);
			mDataEngine.connection();
		}// 网络请求
		/**
		 * Runs on the thread that created this object, so listener calls and toasts happen there
		 * rather than on the network callback thread. msg.obj is cast to String, which matches
		 * what showToastTips puts in.
		 */
		protected final Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				final String tips = (String) msg.obj;
				switch (msg.what) {
				case 2003:
					TipToast.getToast(context).show(tips);
					break;
				case 2020:
					loginListener.OnLoginFailed();
					TipToast.getToast(context).show(tips);
					break;
				case 2019:
					AccountInfo accountInfo=new AccountInfo(context);
					loginListener.OnLoginComplete(accountInfo.getUuid(),accountInfo.getSign(),accountInfo.getTimestamp());
					new UiPublicFunctions().initializeAfterLogin(context,gameInfo);
					TipToast.getToast(context).showAtTop(tips);
					break;
				case 20031:
					TipToast.getToast(context).showAtTop(tips);
					break;
				default:
					break;
				}
			};
		};
		// 通过handler发送消息进行tips的提醒
		protected void showToastTips(int mWhat, String tips) {
			final Message msg = mHandler.obtainMessage();
			msg.what = mWhat;
			msg.obj = tips;
			mHandler.sendMessage(msg);
		}
}
