/*
 * Acts as the single entry point a game calls for login, payment, account management, the floating
 * toolbar and the SMS product list. Actions either open a popup or activity from the popwindow
 * package, or build a request around a DataCollection carrying gameInfo, hand it to a
 * NetDataEngine with a matching response object and callback, and call connection(). The pay,
 * login and account manager listeners are kept in fields, set beforehand or passed with the call,
 * and the popups receive wrappers that forward to them. Network failures and third-party
 * auto-login success become Messages on mHandler, which shows toasts or finishes the login. The
 * host must forward onPause and onResume so the toolbar hides and reappears.
 */
package com.rallara.gameplatform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnAgreement;
import com.rallara.gameplatform.listener.FLOnDownloadSmsProductListListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.rallara.gameplatform.listener.FLOnPayOrderRecordListener;
import com.rallara.gameplatform.popwindow.FloatToolbar;
import com.rallara.gameplatform.popwindow.LoginExNoPopWindow;
import com.rallara.gameplatform.popwindow.LoginPopWindow;
import com.rallara.gameplatform.popwindow.ManagerAccountPopWindow;
import com.rallara.gameplatform.popwindow.SecurityPromptPopWindow;
import com.rallara.gameplatform.popwindow.ShowPayActivity;
import com.rallara.gameplatform.popwindow.ShowUserAgreementActivity;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;
import com.rallara.gameplatform.popwindow.UiStringValues;
import com.rallara.gameplatform.sdklog.RallaRaLog;
import com.rallara.gameplatform.sdklog.base.info.GamePlayerInfo;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.GgooglePlaySharedPreferences;
import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.ucenter.PayOrderAckRequest;
import com.fl.gamehelper.protocol.ucenter.PayOrderAckResponse;
import com.fl.gamehelper.protocol.ucenter.PayOrderRecordRequest;
import com.fl.gamehelper.protocol.ucenter.PayOrderRecordResponse;
import com.fl.gamehelper.protocol.ucenter.SmsProductidListRequest;
import com.fl.gamehelper.protocol.ucenter.SmsProductidListResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.AlertBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

public class FlGamePlatform {

	/**
	 * Singleton handed out by getInstance; the public constructors bypass it, so callers can also
	 * hold separate instances.
	 */
	private static FlGamePlatform instance = null;
	private final Context mContext;
	/**
	 * This field and mSimType are stored by checkSmsProductList so the activation callback can
	 * continue with mCheckSmsProductList after the round trip; a second call before the first
	 * returns replaces both.
	 */
	private FLOnDownloadSmsProductListListener mFLOnDownloadSmsProductListListener;
	private String mSimType;
	private String mLoginTips;

	/**
	 * Creates the instance on the first call only; later calls return that same object and ignore
	 * both arguments, so game info passed afterwards has no effect. Being synchronized, two
	 * threads cannot each create one.
	 */
	public static synchronized FlGamePlatform getInstance(Context aContext,String[] gameInfoString) {
		if (instance == null) {
			instance = new FlGamePlatform(aContext,gameInfoString);
		}
		return instance;
	}

	/**
	 * Static, so role data saved by FLSGamePlayerInfo is shared by every instance.
	 */
	public static GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();

	private FLOnPayListener mPayListener;
	private FLOnLoginListener mLoginListener = null;
	private FLOnAccountManagerListener mAccountManagerListener = null;

	private FloatToolbar floatToolbar = null;

	/**
	 * Together with fLToolBarPlace, remembers that the game asked for the toolbar and where, so
	 * onResume can show it again after onPause hid it; FlHideToolBar clears the flag so onResume
	 * then leaves it hidden.
	 */
	private boolean toolbarIsShowing = false;

	private int fLToolBarPlace = 0;

	private GameInfo gameInfo;

	/**
	 * Read only when the toolbar is first built in mFlShowToolBar; changing it later does not
	 * restyle an existing toolbar.
	 */
	private boolean isRoundToolbar;

	/**
	 * Builds gameInfo from MetaData with no arguments, while the other constructor passes the
	 * game's strings.
	 */
	public FlGamePlatform(Context aContext) {
		mContext = aContext;
		gameInfo = new MetaData(aContext).createGameInfo();
		
	}
	
	public FlGamePlatform(Context aContext, String[] gameInfoString) {
		mContext = aContext;
		gameInfo = new MetaData(aContext).createGameInfo(gameInfoString);

	}

	/**
	 * get flcoopid
	 * @return flcoopid
	 */
	public String FlGetFlCoopId(){
		return  gameInfo.getmCoopId();

	}


	/**
	 * 用户协议界面
	 * @param fLOnAgreement
	 */
	public void FlShowUserAgreement(final FLOnAgreement fLOnAgreement){
		ShowUserAgreementActivity.getInstance(mContext, fLOnAgreement).showActivity();	
	}
	
	
	/**
	 * 保存玩家角色信息并上报接口调用
	 * @param gameName
	 * @param roleId
	 * @param roleName
	 * @param serverName
	 */
	public void FLSGamePlayerInfo(String gameName, String roleId,
			String roleName, String serverName) {
		gamePlayerInfo.gameName=gameName;
		gamePlayerInfo.roleId=roleId;
		gamePlayerInfo.roleName=roleName;
		gamePlayerInfo.serverName=serverName;
		
		// Reports call type "3" through CheckInterface after the fields are stored; mFlUniPayAsyn
		// uses the same reporter with "1".
		CheckInterface.getInstance(mContext, gameInfo).reportCheckInterface("3");

	}

	/**
	 * Registers an order with the server and passes the server's own order id to the listener on
	 * success. On a network or protocol failure only a 2003 toast is posted and the listener is
	 * not called, so a caller waiting on FLOnComplete gets nothing.
	 */
	public void PayOrderRecord(String mCporderid,String merpriv,String mAmount,String mChannel,final FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		
				//响应后的处理
				NetDataCallBack payorderrecordCallBack  = new NetDataCallBack(){

					@Override
					public void onResult(ResponseData aData) {
						PayOrderRecordResponse payOrderRecordResponse= (PayOrderRecordResponse)aData;
						fLOnPayOrderRecordListener.FLOnComplete(payOrderRecordResponse.getFlorderid());
					}

					@Override
					public void onError(ResponseErrorInfo aErrorInfo) {
						showToastTips(2003, aErrorInfo.mErrorTips);
					}

					@Override
					public void onProtocolError(ResponseData aData) {
						showToastTips(2003, aData.tips);
					}				
				};
				// Request and response must both be set on the engine before connection() starts
				// the call; the shared DataCollection carries gameInfo to both.
				NetDataEngine mDataEngine = new NetDataEngine(payorderrecordCallBack, mContext);
				DataCollection mDataCollection = new DataCollection(mContext);
				mDataCollection.setmGameInfo(gameInfo);
				PayOrderRecordRequest request = new PayOrderRecordRequest(mDataCollection,gameInfo);
				// Appending "" turns a null amount into the text null instead of passing null.
				request.initData(mCporderid,merpriv,mAmount+"",mChannel);
				request.setmUrl("");
				mDataEngine.setmRequest(request);
				PayOrderRecordResponse response = new PayOrderRecordResponse(mDataCollection);
				mDataEngine.setmResponse(response);
				mDataEngine.connection();
	}
	
	/**
	 * Same confirmation with an empty price.
	 */
	public void PayOrderAck(String mFlorderid,String mOrderid,FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		PayOrderAck(mFlorderid, mOrderid, "", fLOnPayOrderRecordListener);
	}

	/**
	 * Confirms a finished payment with the server. Unlike PayOrderRecord, every outcome reaches
	 * the listener as a status string, and failures also post a 2003 toast. checkHaveOldPayFlag
	 * relies on "0" to clear its stored order.
	 */
	public void PayOrderAck(String mFlorderid,String mOrderid,String mPrice,final FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		//响应后的处理："0" 成功，"1" 网络错误，"-1" 协议错误
		NetDataCallBack payOrderAckCallBack  = new NetDataCallBack(){

			@Override
			public void onResult(ResponseData aData) {
				fLOnPayOrderRecordListener.FLOnComplete("0");
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				fLOnPayOrderRecordListener.FLOnComplete("1");
				showToastTips(2003, aErrorInfo.mErrorTips);
				
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				fLOnPayOrderRecordListener.FLOnComplete("-1");
				showToastTips(2003, aData.tips);
				
			}				
		};
		NetDataEngine mDataEngine = new NetDataEngine(payOrderAckCallBack, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		PayOrderAckRequest request = new PayOrderAckRequest(mDataCollection,gameInfo);
		request.initData(mFlorderid, mOrderid, mPrice);
		request.setmUrl("");
		mDataEngine.setmRequest(request);
		PayOrderAckResponse response = new PayOrderAckResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		mDataEngine.connection();
	}
	
	
	/**
	 * 异步支付，需先调用 setPayListener 设置Listener
	 * @param gameName
	 * @param amount
	 * @param cporderid
	 * @param describe
	 * @param merpriv
	 */
	public void FlUniPayAsyn(String gameName,int amount, final String cporderid,
			String describe, String merpriv) {
		// Does nothing when no listener is set; getPayListener then shows a toast asking the
		// developer to set one.
		if(getPayListener()!=null)
		mFlUniPayAsyn(gameName, amount, cporderid, describe, merpriv);
	}
	/**
	 * 异步支付，使用传入的Listener
	 * @param gameName
	 * @param amount
	 * @param cporderid
	 * @param describe
	 * @param merpriv
	 * @param fLOnPayListener
	 */
	public void FlUniPayAsyn(String gameName,int amount, final String cporderid,
			String describe, String merpriv,FLOnPayListener fLOnPayListener) {
		// The passed listener replaces the stored one and stays in use for later calls to the
		// other overload.
		mPayListener = fLOnPayListener;
		mFlUniPayAsyn(gameName, amount, cporderid, describe, merpriv);
	}

	private void mFlUniPayAsyn(String gameName, int amount, String cporderid,String describe, String merpriv) {
		// The ShowPayActivity object is created and not stored here; results go to the pay
		// listener handed to it.
		new ShowPayActivity(this.mContext, gameInfo, this.getPayListener(), amount, cporderid,
				describe, merpriv);

		CheckInterface.getInstance(mContext, gameInfo).reportCheckInterface("1");
	}

	/**
	 * Uses the ShowPayActivity constructor that takes an order serial instead of an amount and
	 * description.
	 */
	public void FlCheckPaySuccess(String orderSerial, FLOnPayListener onPayListener){
		new ShowPayActivity(mContext, orderSerial, onPayListener);
	}
	
	public void FlShowToolBar(int toolBarPlace) {
		FlShowToolBar(toolBarPlace, true);
	}
	
	/**
	 * Shows the toolbar only when an account manager listener is already set; otherwise
	 * getAccountManagerListener toasts and only isRoundToolbar has changed.
	 */
	public void FlShowToolBar(int toolBarPlace, boolean isRoundToolbar) {
		this.isRoundToolbar = isRoundToolbar;
		if(getAccountManagerListener()!=null){
			toolbarIsShowing = true;
			fLToolBarPlace = toolBarPlace;
			mFlShowToolBar(toolBarPlace);
		}
	}
	
	public void FlShowToolBar(
			FLOnAccountManagerListener fLOnAccountManagerListener,
			int toolBarPlace) {
		FlShowToolBar(fLOnAccountManagerListener, toolBarPlace, true);
	}
	public void FlShowToolBar(
			FLOnAccountManagerListener fLOnAccountManagerListener,
			int toolBarPlace, boolean isRoundToolbar) {
		// Installs the listener before showing, so this overload never stops at the listener
		// check.
		this.isRoundToolbar = isRoundToolbar;
		
		fLToolBarPlace = toolBarPlace;
		mAccountManagerListener = fLOnAccountManagerListener;
		toolbarIsShowing = true;
		mFlShowToolBar(toolBarPlace);
	}

	/**
	 * 首次调用时创建悬浮工具条，然后显示
	 * @param toolBarPlace
	 */
	private void mFlShowToolBar(int toolBarPlace) {
		// The toolbar is built once: the place, shape and account listener given at that moment
		// stay fixed, so a later call with another place only calls show() again. Its login
		// wrapper reads mLoginListener when each event fires, so a listener set later still
		// receives toolbar logins.
		if(floatToolbar==null){
			floatToolbar = new FloatToolbar(mContext, mAccountManagerListener, new FLOnLoginListener() {

				@Override
				public void OnLoginComplete(String Uuid, String Sign,
						String Timestamp) {
					if(mLoginListener!=null)
					mLoginListener.OnLoginComplete(Uuid, Sign, Timestamp);
				}

				@Override
				public void OnLoginCancel() {
					if(mLoginListener!=null)
					mLoginListener.OnLoginCancel();
				}

				@Override
				public void OnLoginFailed() {
					if(mLoginListener!=null)
					mLoginListener.OnLoginFailed();
				}
			}, gameInfo, toolBarPlace, isRoundToolbar);
		}
		floatToolbar.show();
	}
	
	/**
	 * Keeps floatToolbar for reuse and clears toolbarIsShowing so onResume will not show it again;
	 * before the first build it does nothing.
	 */
	public void FlHideToolBar() {
		if(floatToolbar!=null){
			toolbarIsShowing = false;
			floatToolbar.hide();
		}
	}
	
	/**
	 * Returns null after a long toast asking the developer to set the listener; FlUniPayAsyn then
	 * skips the payment.
	 */
	private FLOnPayListener getPayListener() {
		if (mPayListener != null)
			return mPayListener;
		else {
			Toast.makeText(mContext, "请先调用 setPayListener 方法调置Listener", Toast.LENGTH_LONG).show();
			return null;
		}
	}

	public void setPayListener(FLOnPayListener fLOnPayListener) {
		mPayListener = fLOnPayListener;
	}

	/**
	 * Same pattern for the login listener; FlLogin, FlLoginEx and FlAccountManage stop on null.
	 */
	private FLOnLoginListener getLoginListener() {
		if (mLoginListener != null)
			return mLoginListener;
		else {
			Toast.makeText(mContext, "请先调用 setLoginListener 方法调置Listener", Toast.LENGTH_LONG).show();
			return null;
		}
	}
	
	public void setLoginListener(FLOnLoginListener fLOnLoginListener) {
		mLoginListener = fLOnLoginListener;
	}
	
	public void setAcountManagerListener(FLOnAccountManagerListener fLOnAccountManagerListener) {
		mAccountManagerListener = fLOnAccountManagerListener;
	}
	
	/**
	 * Same pattern for the account manager listener, checked by FlShowToolBar and FlAccountManage.
	 */
	private FLOnAccountManagerListener getAccountManagerListener() {
		if (mAccountManagerListener != null)
			return mAccountManagerListener;
		else {
			Toast.makeText(mContext, "请先调用 setAcountManagerListener 方法调置Listener", Toast.LENGTH_LONG).show();
			return null;
		}
	}
	
	/**
	 * Wrapper handed to the login popups and to the handler's auto-login path. It calls
	 * mLoginListener directly, so a login listener must be set before any popup reports a result.
	 * After a successful login it opens the account-binding prompt when VersionType.SDKTYPE is
	 * "CH".
	 */
	FLOnLoginListener afterLoginListener = new FLOnLoginListener() {

		@Override
		public void OnLoginComplete(String Uuid, String Sign, String Timestamp) {
			mLoginListener.OnLoginComplete(Uuid, Sign, Timestamp);
			if(VersionType.SDKTYPE.equals("CH")){
			FlAccountBind();
			}

		}

		@Override
		public void OnLoginCancel() {
			mLoginListener.OnLoginCancel();

		}

		@Override
		public void OnLoginFailed() {
			mLoginListener.OnLoginFailed();

		}
	};
	
	
	
	
	/**
	 * Opens the security prompt with wrappers that look up the current listeners when each event
	 * fires and skip any that are null.
	 */
	public void FlAccountBind(){
		new SecurityPromptPopWindow(mContext, gameInfo, new FLOnAccountManagerListener() {
			
			@Override
			public void OnLogout() {
				if(mAccountManagerListener!=null)
				mAccountManagerListener.OnLogout();
			}

			@Override
			public void OnSettingComplete(int code) {
				if(mAccountManagerListener!=null)
				mAccountManagerListener.OnSettingComplete(code);
			}
		} , new FLOnLoginListener() {
			
			@Override
			public void OnLoginFailed() {
				if(mLoginListener!=null)
				mLoginListener.OnLoginFailed();
			}
			
			@Override
			public void OnLoginComplete(String Uuid, String Sign, String Timestamp) {
				if(mLoginListener!=null)
				mLoginListener.OnLoginComplete(Uuid, Sign, Timestamp);
			}
			
			@Override
			public void OnLoginCancel() {
				if(mLoginListener!=null)
				mLoginListener.OnLoginCancel();
			}
		});

	}
	
	/*
	 * 对外暴露无弹窗登陆, 登陆成功后的回调函数参数样式FLOnLoginListener.OnLoginComplete(UUID, SIGN, TIMESTAMP);
	 */
	public void FlLoginEx() {
		// Runs only when a login listener is already set.
		if (null != getLoginListener())
			mFlLoginEx();
	}

	public void FlLoginEx(FLOnLoginListener tloginListener) {
		mLoginListener = tloginListener;
		mFlLoginEx();
	}

	private void mFlLoginEx() {
		// A payment confirmation left stored from an earlier run is resent before the login
		// starts.
		checkHaveOldPayFlag();
		UserInfo userInfo = UserInfo.getUserInfo(mContext);
		// Source types 2, 4, 6 and 7 log in through requestThirdAuthLogin with no popup. Any other
		// type opens LoginPopWindow with true and the saved name and password when both are
		// non-empty, and LoginExNoPopWindow otherwise.
		switch (userInfo.getmSourceType()) {
		// 第三方账号类型
		case 2:
		case 4:
		case 6:
		case 7:
			requestThirdAuthLogin(userInfo.getmSourceType());
			break;
		default:
			String pwd = PreferenceUtil.getPwd(mContext, userInfo.getmUserName());
			if ((TextUtils.isEmpty(userInfo.getmUserName()) == false)
					&& (TextUtils.isEmpty(pwd) == false)) {
				new LoginPopWindow(mContext, true, userInfo.getmUserName(), pwd, gameInfo, afterLoginListener);
			} else {
				new LoginExNoPopWindow(mContext, gameInfo, afterLoginListener);
				
			}
			break;
		}
	}
	
	public void FlLogin(Boolean autoLogin) {
		if (null != getLoginListener())
			mFlLogin(autoLogin);
	}
	
	public void FlLogin(Boolean autoLogin, FLOnLoginListener tloginListener) {
		mLoginListener = tloginListener;
		mFlLogin(autoLogin);
	}

	/**
	 * With autoLogin false, or when auto-login finds no saved credentials, control falls through
	 * to a blank LoginPopWindow; the returns inside the switch are what keep that second popup
	 * from also opening.
	 */
	private void mFlLogin(Boolean autoLogin) {
		checkHaveOldPayFlag();
		// autoLogin is a Boolean, so passing null throws a NullPointerException when it is unboxed
		// here.
		if (autoLogin) {
			UserInfo userInfo = UserInfo.getUserInfo(mContext);
			switch (userInfo.getmSourceType()) {
			// 第三方账号类型
			case 2:
			case 4:
			case 6:
			case 7:
				requestThirdAuthLogin(userInfo.getmSourceType());
				return;
			default:
				String pwd = PreferenceUtil.getPwd(mContext, userInfo.getmUserName());
				if ((TextUtils.isEmpty(userInfo.getmUserName()) == false)
						&& (TextUtils.isEmpty(pwd) == false)) {
					new LoginPopWindow(mContext, true, userInfo.getmUserName(), pwd, gameInfo, afterLoginListener);
					return;
				}
				break;
			}
		}
		new LoginPopWindow(mContext, false, "", "", gameInfo, afterLoginListener);
	}
	
	public AccountInfo getFlAccountInfo() {
		// A new AccountInfo is created on every call.
		return new AccountInfo(mContext);
	}

	public String[] FlAccountInfo() {
		AccountInfo ainfo = getFlAccountInfo();
		// Positions are fixed: uuid, nickname, login status, sign, source id, timestamp, unique
		// id; callers index the array by these positions.
		String[] retValue = { ainfo.getUuid(), ainfo.getFlnickname(),
				ainfo.getLoginStatus(), ainfo.getSign(), ainfo.getSourceid(),
				ainfo.getTimestamp(), ainfo.getUniqueid() };
		return retValue;
	}

	public void FlGamePlatformInit() {
		// Initializes the SDK through SDKInitializeManager, then the log module.
		SDKInitializeManager.getInstance().initSDK(mContext, gameInfo, true);
		RallaRaLog.init(mContext);
	}

	public int FlLoginStatus() {

		// 获取本地的登录状态，2 按 1 返回
		int i = UiPublicFunctions.getLoginStatus(mContext);
		// Status 2 is folded into 1: a stored 2 returns 1, while 0 and 1 come back unchanged.
		if (i == 2)
			i = 1;
		return i;
	}

	public void FlAccountManage() {
		// Needs both listeners; when one is missing, one toast names the first missing listener
		// and nothing opens.
		if(getAccountManagerListener()!=null&&getLoginListener()!=null){
			FlAccountManage(getAccountManagerListener(), getLoginListener());
		}
	}
	
	public void FlAccountManage(FLOnAccountManagerListener fLOnAccountManagerListener, FLOnLoginListener fLOnLoginListener) {
		// 获取本地的登录信息
		int loginState = UiPublicFunctions.getLoginStatus(mContext);
		// Status 0 shows only a not-logged-in toast, picked by UiStringValues.LANGUAGEINDEX; any
		// other status opens the account window.
		if (loginState == 0) {
			// toast show login info

			TipToast.getToast(mContext)
					.show(UiStringValues.MANAGERACCOUNTWINDOW_UNLOGIN[UiStringValues.LANGUAGEINDEX]);

		} else {
			new ManagerAccountPopWindow(mContext, gameInfo, fLOnAccountManagerListener, fLOnLoginListener, null).showWindow();
		}
	}

	public void checkSmsProductList(String simType, final FLOnDownloadSmsProductListListener fLOnDownloadSmsProductListListener) {
		mFLOnDownloadSmsProductListListener=fLOnDownloadSmsProductListListener;
		mSimType=simType;
		
		// Without a stored uid, an activation request runs first and the product list is fetched
		// only after it succeeds; an activation failure posts a 2020 toast and the listener is
		// never called.
		if(TextUtils.isEmpty(ServiceInfo.getUid(mContext))){
			//如果没有uid，则先激活	
			NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
				
				@Override
				public void onResult(ResponseData data) {
					// Reads the mSimType field, so it uses the latest value stored when activation
					// returns.
					mCheckSmsProductList(mSimType);
				}
				
				@Override			
				public void onProtocolError(ResponseData data) {
					showToastTips(2020,data.tips);
				}
				
				@Override	
				public void onError(ResponseErrorInfo errorInfo) {
					showToastTips(2020,errorInfo.mErrorTips);
				}
			}, mContext);
			DataCollection mDataCollection = new DataCollection(mContext);
			mDataCollection.setmGameInfo(gameInfo);
			ActiveUserRequest request =  new ActiveUserRequest(mDataCollection,gameInfo);
			request.setmUrl("https://portal.example/gamesdk/portal01");
			mDataEngine.setmRequest(request);
			ActiveUserResponse activeResponse = new ActiveUserResponse(mDataCollection);
			mDataEngine.setmResponse(activeResponse);
			mDataEngine.connection();
		}else{
			mCheckSmsProductList(mSimType);
		}
	}

	private void mCheckSmsProductList(String mSimType) {
		// On success the response saves its properties and nickname before the JSON list reaches
		// the listener. Protocol and network errors are dropped here, so the listener receives
		// nothing.
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			
			@Override
			public void onResult(ResponseData aData) {
				// The engine was given a SmsProductidListResponse, and the check guards the cast
				// below.
				if (aData instanceof SmsProductidListResponse) {
					SmsProductidListResponse tResponse = (SmsProductidListResponse) aData;					
					String jsonStr = tResponse.getSmsProductidList();
					tResponse.savePropertiesInfo();
					tResponse.saveNickName();
					mFLOnDownloadSmsProductListListener.OnComplete(jsonStr);
				}
			}
			
			@Override			
			public void onProtocolError(ResponseData data) {
			}
			
			@Override	
			public void onError(ResponseErrorInfo errorInfo) {
			}
		}, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		SmsProductidListRequest request =  new SmsProductidListRequest(mDataCollection,gameInfo); 	
		request.setmUrl("https://portal.example/gamesdk/portal01");
		request.initData(mSimType);
		mDataEngine.setmRequest(request);
		SmsProductidListResponse smsResponse = new SmsProductidListResponse(mDataCollection);
		mDataEngine.setmResponse(smsResponse);
		mDataEngine.connection();
	}
	
	/**
	 * 自动登录 第三方账号
	 */	
	private void requestThirdAuthLogin(int accountSourceId){
		 //响应后的处理			 
		 NetDataCallBack thirdNetDataCallBack  = new NetDataCallBack(){
             			
			@Override
			public void onResult(ResponseData aData) {
				ThirdAuthLoginResponse thirdAuthLoginResponse= (ThirdAuthLoginResponse)aData;
				thirdAuthLoginResponse.savePropertiesInfo();
				// After saving the response, posts message 2019, whose handler finishes the login
				// on the handler's thread and shows the response tips.
				showToastTips(2019,thirdAuthLoginResponse.tips);//登陆成功后通知客户端，做出更新
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(2003,aErrorInfo.mErrorTips);
				
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
				
			}				
		};
		 NetDataEngine mDataEngine = new NetDataEngine(thirdNetDataCallBack, mContext);
		 DataCollection mDataCollection = new DataCollection(mContext);
		 mDataCollection.setmGameInfo(gameInfo);
		 String city = "";
		 String gender = "";
		 String province = "";
		 String profileImage = "";
		 String screenName = "";
		 // Only the source id and the stored account id carry values; the profile fields are sent
		 // as empty strings.
		 String sourceId = Integer.toString(accountSourceId);
		 String uniqueId = SinaTokenKeeper.readAccountId(mContext);
		 
		 ThirdAuthLoginRequest request =new ThirdAuthLoginRequest(mDataCollection,city,gender,profileImage,province,screenName,sourceId,uniqueId,gameInfo);
		 request.setmUrl("https://portal.example/gamesdk/portal01");
		 mDataEngine.setmRequest(request);
		 ThirdAuthLoginResponse thirdAuthResponse = new ThirdAuthLoginResponse(mDataCollection);
		 mDataEngine.setmResponse(thirdAuthResponse);
		 mDataEngine.connection();
		
	}
	
	/**
	 * Shows an alert with errTips, or the built-in auto-login failure text when errTips is null or
	 * empty. OK only dismisses; cancel also sends the login-cancel broadcast. Handler message 1
	 * calls this with null, so that default text is shown.
	 */
	private void showLoginError(final Context c, String errTips) {

		final AlertBuilder aBuilder = new AlertBuilder(c);

		if (TextUtils.isEmpty(errTips)) {
			aBuilder.setMessage("自动登陆失败，请重新登陆！");
		} else {
			aBuilder.setMessage(errTips);
		}

		aBuilder.setOkButtonText("");
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				aBuilder.dismiss();
			}
		});

		aBuilder.setCancelButtonText("");
		aBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					BroadcastUtil.sendLoginCancelBroadcast(c);
					aBuilder.dismiss();
			}
		});
		aBuilder.show();

	}
	
	private void checkHaveOldPayFlag(){
			GgooglePlaySharedPreferences gSharedPreferences = 
					GgooglePlaySharedPreferences.getInstance(mContext);
			// When a florderid is stored, the ack is resent with the stored order id and amount,
			// and the store is cleared only when the listener gets "0"; after a failed ack the
			// values stay and are resent on the next login.
			final String fid = gSharedPreferences.getString("florderid");
			if(!fid.equals("")){
				PayOrderAck(fid, gSharedPreferences.getString("googleorderid"),
						gSharedPreferences.getString("amount"), new FLOnPayOrderRecordListener() {

							@Override
							public void FLOnComplete(String florderid) {
								if(florderid.equals("0")){
									GgooglePlaySharedPreferences.getInstance(mContext).clear();
								}
							}
					
				});
			}	
	}

	/**
	 * Hides without clearing toolbarIsShowing, so onResume brings the toolbar back.
	 */
	public void onPause()
	{
		if(toolbarIsShowing&&floatToolbar!=null)
		floatToolbar.hide();
	}
	
	public void onResume()
	{
		// Calls mFlShowToolBar with the saved place; an existing toolbar is only shown again.
		if(toolbarIsShowing)
		mFlShowToolBar(fLToolBarPlace);
	}
	
    @SuppressLint("HandlerLeak")  
    Handler   mHandler =   new  Handler()   {  
    	public void handleMessage( Message  msg)   {  	
    		switch (msg.what)
    		{	
    		// Reads the just-saved account and reports it through afterLoginListener, then runs
    		// the post-login setup and shows the server's tips at the top.
    		case 2019:
    			// 第三方账号自动登录成功
    			AccountInfo accountInfo=new AccountInfo(mContext);
    	        afterLoginListener.OnLoginComplete(accountInfo.getUuid(), accountInfo.getSign(), accountInfo.getTimestamp());
    			new UiPublicFunctions().initializeAfterLogin(mContext, gameInfo);
    			TipToast.getToast(mContext).showAtTop((String)msg.obj);

				break;
			case 1:
				showLoginError(mContext,null);
				break;
			// Activation errors (2020) and request errors (2003) both show their tips as a plain
			// toast.
			case 2020:
			case 2003:
				TipToast.getToast(mContext).show((String)msg.obj);
				break;
			// Shows mLoginTips at the top.
			case 2:
				TipToast.getToast(mContext).showAtTop(mLoginTips);
				break;
    		default:
    			break;
    		}	
    	}
    };
      
	/**
	 * 通过 mHandler 在主线程处理提示消息
	 * @param mWhat 
	 * @param tips  
	 */  
protected void showToastTips(int mWhat, String tips) {
	// obtainMessage reuses a pooled Message; sending it to mHandler lets network callbacks call
	// this from any thread.
	Message msg = mHandler.obtainMessage();
	msg.what = mWhat;
	msg.obj = tips;
	mHandler.sendMessage(msg);

}
    
}
