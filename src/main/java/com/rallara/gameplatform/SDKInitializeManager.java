/*
 * Initializes the SDK for a game: it sets the screen orientation and, when no user id is stored
 * yet, sends an activation request to the portal. The singleton keeps the context and GameInfo
 * from the latest initSDK call. requestActive uses them to build the request and the response
 * holder, and the callbacks take no further action on any outcome.
 */
package com.rallara.gameplatform;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * 
 * Activiate users，activiate alone
 *
 */
public class SDKInitializeManager implements NetDataCallBack{
	
	/** instance */
	private static SDKInitializeManager instance = new SDKInitializeManager();
	
	/** mContext */
	private Context mContext;
	
	/** mGameInfo */
	private GameInfo mGameInfo;
	
	/** new SDKInitializeManager */
	private SDKInitializeManager(){}
	
	/** getInstance */
	public static SDKInitializeManager getInstance(){
		// The instance is created eagerly when the class loads, so every call returns the same
		// object.
		return instance;
	}
	
	/** initSDK */
	public void initSDK(Context c, GameInfo gameInfo, boolean isScreenLand){
		mContext = c;
		mGameInfo = gameInfo;
		ScreenManager.flSetScreenOrientation(mContext, isScreenLand);
		/* Activiate users */
		if(TextUtils.isEmpty(ServiceInfo.getUid(mContext))){
			requestActive(mGameInfo);
		}
	}
	
	/**
	 * Activiate users
	 * @param gameInfo
	 */
	private void  requestActive(GameInfo gameInfo){
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mGameInfo);  		//from gameinfo to collection
		// new Request
		ActiveUserRequest request =  new ActiveUserRequest(mDataCollection, gameInfo);
		request.setmUrl("https://sdk.portal.example/gamesdk/portal01"); 		//set url
		mDataEngine.setmRequest(request);
		//new Response
		ActiveUserResponse activeResponse = new ActiveUserResponse(mDataCollection);
		mDataEngine.setmResponse(activeResponse);
		//connection
		mDataEngine.connection();
	}
	
	/**
	 * Tests the type only; neither branch acts, so the response contents are not read here.
	 */
	public void onResult(ResponseData response) {
		if(response instanceof ActiveUserResponse){
		} else {
			// nothing!
		}
	}
	
	@Override
	public void onProtocolError(ResponseData data) {
	}

	@Override
	public void onError(ResponseErrorInfo errorInfo) {
	}
}
