package com.rallara.gameplatform.sdklog.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rallara.gameplatform.sdklog.base.info.GameInfo;
import com.rallara.gameplatform.sdklog.base.info.LocationInfo;
import com.rallara.gameplatform.sdklog.base.info.LogInfo;
import com.rallara.gameplatform.sdklog.base.info.MetaData;
import com.rallara.gameplatform.sdklog.base.info.ServiceInfo;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 将log记录发送到服务器
 */
public class SendEventLog {
	private static LogRequest logRequest;
	private final static String sdkUrl = "http://clienterr.gather.example/clienterr/portal01";
	private static final int mMaxSendRecords = 100;
	private  static boolean isFromStore;

	// 创建GMT格式化模板
	private static DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static GameInfo mGameInfo;
	private static String mEvnetId;
	private static String mEventValue;

	private static DataCollection mLogDataCollection;
	private Context context;
	private static SendEventLog instance = null;

	private SendEventLog(Context context) {
		this.context = context;
	}

	public static SendEventLog getInstance(Context context) {
		if (instance == null) {
			instance = new SendEventLog(context);
		}
		return instance;
	}

	/**
	 * 进行http通信
	 * 
	 * @param evnetId
	 * @param eventValue
	 */
	public void sendToServer(String evnetId, String eventValue) {
		isFromStore =false;
		mEvnetId = evnetId;
		mEventValue = eventValue;
		mGameInfo = new MetaData(context).createGameInfo();
		createDataCollection();
		mSendToServer(context, evnetId, eventValue);

	}
	/**
	 * 发送暂存的日志
	 */
	public void sendStoreToServer() {
		mSendStoreRecordCount = 0; 
		sendStoreLogs();
	}
	private int mSendStoreRecordCount = 0;
	private void sendStoreLogs() {
		if (mSendStoreRecordCount < mMaxSendRecords){
			isFromStore = true;
			mGameInfo = new MetaData(context).createGameInfo();
			logRequest = new LogRequest(context, null, mGameInfo);
			mSendToServer(context, "", "");
			mSendStoreRecordCount++; 
		}
	}
	private void mSendToServer(Context context, final String evnetId,
			final String eventValue) {
		ServiceInfo serviceInfo = new ServiceInfo(context);
		// 尚未激活时先发送激活请求，成功后再发送日志
		if (serviceInfo.uid.equals("")) {
			NetDataEngine NetDataEngine = new NetDataEngine(new NetDataCallBack() {
						@Override
						public void onResult(ResponseData aData) {
							mHandler.sendEmptyMessage(ACTIVITYOK);
						}

						@Override
						public void onError(ResponseErrorInfo aErrorInfo) {
							mHandler.sendEmptyMessage(ACTIVITYERROR);
						}

						@Override
						public void onProtocolError(ResponseData aData) {
							mHandler.sendEmptyMessage(ACTIVITYERROR);
						}
					}, context);
			DataCollection dataCollection = new DataCollection(context);
			dataCollection.setGameInfo(mGameInfo);
			ActiveRequest activeRequest = new ActiveRequest(context,
					dataCollection, mGameInfo);
			activeRequest.setmUrl(sdkUrl);
			NetDataEngine.setmRequest(activeRequest);
			ActiveResponse logResponse = new ActiveResponse(context);
			NetDataEngine.setmResponse(logResponse);
			NetDataEngine.connection();
		} else {
			mSendLog();
		}

	}
	private final static int ACTIVITYOK = 1;
	private final static int ACTIVITYERROR = 2;
	private final static int SENDLOGOK = 3;
	private final static int SENDLOGERROR = 4;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVITYOK:
				mSendLog();
				break;
			}
		}
	};

	private void mSendLog() {
		NetDataEngine NetDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {
				mHandler.sendEmptyMessage(SENDLOGOK);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				mHandler.sendEmptyMessage(SENDLOGERROR);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				mHandler.sendEmptyMessage(SENDLOGERROR);
			}
		}, context);
		logRequest.setmUrl(sdkUrl);
		NetDataEngine.setmRequest(logRequest);
		LogResponse logResponse = new LogResponse(context);
		NetDataEngine.setmResponse(logResponse);
		NetDataEngine.connection();
	}

	private void createDataCollection() { 
		long mLogTime = getUTCTimeMillis();
		LogInfo logInfo = new LogInfo();
		logInfo.setLogTime(mLogTime);
		logInfo.setEventId(mEvnetId);
		logInfo.setEventValue(mEventValue);
		LocationInfo mLocationInfo = new LocationInfo();
		DataCollection dataCollection = new DataCollection(context);
		dataCollection.setGameInfo(mGameInfo);
		dataCollection.setLogInfo(logInfo);
		dataCollection.setLocationInfo(mLocationInfo);
		mLogDataCollection = dataCollection;
		logRequest = new LogRequest(context, mLogDataCollection, mGameInfo);
	}
	/**
	 * 通过减去本地时区与夏令时偏移来获得UTC时间
	 * 
	 * @return
	 */
	public static long getUTCTimeMillis() {
		StringBuffer sbDate = new StringBuffer();
		Calendar cal = Calendar.getInstance();
		int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
		int dstOffset = cal.get(java.util.Calendar.DST_OFFSET);
		cal.add(java.util.Calendar.MILLISECOND, -(zoneOffset + dstOffset));
		long localTime = cal.getTimeInMillis();
		return localTime;
	}

	/**
	 * 通过format时区格式化时间
	 * 
	 * @param UTCTime
	 * @return
	 */
	public static String getGMTTime(String UTCTime) {
		String localTimeStr = null;
		try {
			Date UTCDate = format.parse(UTCTime);
			format.setTimeZone(TimeZone.getTimeZone("GMT-0"));
			localTimeStr = format.format(UTCDate);
			Calendar calendar = Calendar.getInstance();
			calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return localTimeStr;
	}
}
