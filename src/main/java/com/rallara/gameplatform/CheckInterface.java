/*
 * Reports an interface call type to a portal in two network steps, and skips both once a status of
 * "1" has been stored. reportCheckInterface reads the saved status from preferences; if it is not
 * "1", checkStatus asks the server for the current status. On a parsed reply the callback stores
 * it in the shared status field and posts HTTP_OK to mHandler. handleMessage then persists a "1"
 * and calls callCheck, which sends the call type only while status is not "1". The status and
 * calltype fields are shared across these steps on the single instance.
 */
package com.rallara.gameplatform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.CallCheckRequest;
import com.fl.gamehelper.protocol.ucenter.CallCheckResponse;
import com.fl.gamehelper.protocol.ucenter.CallCheckStatusRequest;
import com.fl.gamehelper.protocol.ucenter.CallCheckStatusResponse;
import com.fl_standard.kit.preferences.PreferencesUtil;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * 
 * SDK接口报备类，SDK内部使用
 *
 */
public class CheckInterface {
	private final String PROPERTIESINFO = "propertiesInfo_status";
	private final String STATUS_FLAG  = "FL_INTERFACE_CHECK_STATUS";
	private final int HTTP_OK = 0x1;
	private final int HTTP_ERROR = 0x2;
	private static CheckInterface instance = null;
	private Context mContext;
	private GameInfo gameInfo;
	private String calltype;//接口
	
	private CheckInterface(Context context,GameInfo mGameInfo){
		mContext = context;
		gameInfo = mGameInfo;
	}
	//点击穿透状态
	private String status = "";
	/**
	 * Lazily creates the single instance without synchronization; the context and GameInfo from
	 * the first call are kept, and those passed later are ignored.
	 */
	public static CheckInterface getInstance(Context context, GameInfo mGameInfo){
		if(instance == null){
			instance = new CheckInterface(context, mGameInfo);
		}
		return instance;
	}

	/**
	 * calltype waits in a field until callCheck reads it after the status reply, so a second
	 * report made before then replaces the call type that is sent.
	 */
	public void reportCheckInterface(String calltype){
		this.calltype = calltype;
		if(!getStatus().equals("1")){
			checkStatus();
		}
	}
	

	/**
	 * checkStatus
	 * 请求是否开启穿透
	 */
	private void checkStatus(){
		NetDataCallBack checkStatusCallBack = new  NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				CallCheckStatusResponse callCheckStatusResponse = (CallCheckStatusResponse) aData;
				// Only a parsed reply moves on to callCheck, through the handler; the error paths
				// below clear status and send nothing.
				status = callCheckStatusResponse.getStatus();
				mHandler.sendEmptyMessage(HTTP_OK);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				status = "";
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				status = "";
			}
		};
		/*new mDataEngine*/
		NetDataEngine mDataEngine = new NetDataEngine(checkStatusCallBack, mContext); 
		/*new mDataCollection*/
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		/*new Request*/
		CallCheckStatusRequest request = new CallCheckStatusRequest(mDataCollection, gameInfo);
		request.setmUrl("https://sdk.portal.example/gamesdk/portal01");
		/*set Request & Response*/
		mDataEngine.setmRequest(request);
		CallCheckStatusResponse response = new CallCheckStatusResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		/*connection*/
		mDataEngine.connection();
	}
	/**
	 * 调用穿透接口
	 */
	private void callCheck(){
		Log.d("dev", status+"  calltype="+calltype);
		if(!status.equals("1")){
			NetDataCallBack callCheckCallBack = new  NetDataCallBack() {

				@Override
				public void onResult(ResponseData aData) {
				}

				@Override
				public void onError(ResponseErrorInfo aErrorInfo) {
				}

				@Override
				public void onProtocolError(ResponseData aData) {
				}
			};
			/*new mDataEngine*/
			NetDataEngine mDataEngine = new NetDataEngine(callCheckCallBack, mContext); 
			/*new mDataCollection*/
			DataCollection mDataCollection = new DataCollection(mContext);
			mDataCollection.setmGameInfo(gameInfo);
			/*new Request*/
			CallCheckRequest request = new CallCheckRequest(mDataCollection, gameInfo);
			request.setCalltype(calltype);
			request.setmUrl("https://sdk.portal.example/gamesdk/portal01");
			/*set Request & Response*/
			mDataEngine.setmRequest(request);
			CallCheckResponse response = new CallCheckResponse(mDataCollection);
			mDataEngine.setmResponse(response);
			/*connection*/
			mDataEngine.connection();
		}
	}

	/**
	 * getStatus
	 * 读取保存的穿透状态
	 */
	private String getStatus(){
		// Also overwrites the in-memory status with the stored value, so a "1" saved by an earlier
		// run stops reportCheckInterface before any request.
		PreferencesUtil mPreferencesUtil = new PreferencesUtil(mContext, PROPERTIESINFO);
		status = mPreferencesUtil.getString(STATUS_FLAG);
		return status;
	}

	/**
	 * saveStatus
	 * 保存穿透状态
	 */
	private void saveStatus(){
		PreferencesUtil mInfoUtil = new PreferencesUtil(mContext, PROPERTIESINFO);
		mInfoUtil.putString(STATUS_FLAG, status);
	}

	/**
	 * Created in a field initializer with no Looper argument, so handleMessage runs on the Looper
	 * of the thread that first called getInstance.
	 */
	Handler mHandler = new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_OK:
				// Only "1" is persisted. After that, reportCheckInterface returns without any
				// network call.
				if(status.equals("1")){
					saveStatus();
				}
				// Runs even when status is "1", but callCheck then returns at its own check. For
				// example, a reply of "0" is not saved and the call type is reported; the next
				// report asks the server again.
				callCheck();
				break;
			default:
				break;
			}
		};
	}; 
}
