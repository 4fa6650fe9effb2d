/*
 * Sends one log event to the collection server, activating the device first when needed.
 * sendToServer records the event id and value in static fields, builds a DataCollection with game,
 * log and location info, and wraps it in a LogRequest held in the static logRequest. mSendToServer
 * then checks the stored uid. If the uid is empty, an ActiveRequest is sent and the log request
 * follows only after activation succeeds, through a Handler message; otherwise the log request is
 * sent at once.
 */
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
	/**
	 * Shared between the build step (createDataCollection or sendStoreLogs) and the send in
	 * mSendToServer, so both must run in that order within one synchronized call.
	 */
	private static LogRequest logRequest;
	private final static String sdkUrl = "https://clienterr.gather.example/clienterr/portal01";
	/**
	 * Cap checked against mSendStoreRecordCount in sendStoreLogs.
	 */
	private static final int mMaxSendRecords = 100;
	private  static boolean isFromStore;

	private static GameInfo mGameInfo;
	private static String mEventId;
	private static String mEventValue;

	private static DataCollection mLogDataCollection;
	private Context context;
	private static SendEventLog instance = null;

	private SendEventLog(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's Context is kept for the life of the singleton; contexts passed later are
	 * ignored.
	 */
	public static synchronized SendEventLog getInstance(Context context) {
		if (instance == null) {
			instance = new SendEventLog(context);
		}
		return instance;
	}

	/**
	 * 进行http通信
	 * 
	 * @param eventId
	 * @param eventValue
	 */
	public synchronized void sendToServer(String eventId, String eventValue) {
		isFromStore =false;
		mEventId = eventId;
		mEventValue = eventValue;
		// Game info is rebuilt from MetaData on every call. createDataCollection must run after
		// the event fields are set, because it reads them.
		mGameInfo = new MetaData(context).createGameInfo();
		createDataCollection();
		mSendToServer(context, eventId, eventValue);

	}
	/**
	 * 发送暂存的日志
	 */
	public synchronized void sendStoreToServer() {
		mSendStoreRecordCount = 0; 
		sendStoreLogs();
	}
	private int mSendStoreRecordCount = 0;
	private void sendStoreLogs() {
		// Each call sends at most one request and counts it; once the count reaches 100 the method
		// does nothing.
		if (mSendStoreRecordCount < mMaxSendRecords){
			isFromStore = true;
			mGameInfo = new MetaData(context).createGameInfo();
			logRequest = new LogRequest(context, null, mGameInfo);
			mSendToServer(context, "", "");
			mSendStoreRecordCount++; 
		}
	}
	private void mSendToServer(Context context, final String eventId,
			final String eventValue) {
		ServiceInfo serviceInfo = new ServiceInfo(context);
		// Captured in a final local so the callback posts this same instance, even if a later call
		// replaces logRequest before activation completes.
		final LogRequest request = logRequest;
		// 尚未激活时先发送激活请求，成功后再发送这条日志
		if (serviceInfo.uid.equals("")) {
			NetDataEngine engine = new NetDataEngine(new NetDataCallBack() {
						@Override
						public void onResult(ResponseData aData) {
							// Posting to mHandler makes the follow-up log send run on the thread
							// whose Looper the Handler was bound to when it was created.
							mHandler.obtainMessage(ACTIVITYOK, request).sendToTarget();
						}

						@Override
						public void onError(ResponseErrorInfo aErrorInfo) {
							// On activation failure the pending log request is not sent.
							mHandler.sendEmptyMessage(ACTIVITYERROR);
						}

						@Override
						public void onProtocolError(ResponseData aData) {
							mHandler.sendEmptyMessage(ACTIVITYERROR);
						}
					}, context);
			// The activation request gets its own DataCollection holding only GameInfo. Mobile and
			// service info are created lazily when the body is built, and the location and log
			// sections go out empty.
			DataCollection dataCollection = new DataCollection(context);
			dataCollection.setGameInfo(mGameInfo);
			ActiveRequest activeRequest = new ActiveRequest(context,
					dataCollection, mGameInfo);
			activeRequest.setmUrl(sdkUrl);
			engine.setmRequest(activeRequest);
			ActiveResponse activeResponse = new ActiveResponse(context);
			engine.setmResponse(activeResponse);
			engine.connection();
		} else {
			mSendLog(request);
		}

	}
	private final static int ACTIVITYOK = 1;
	private final static int ACTIVITYERROR = 2;
	private final static int SENDLOGOK = 3;
	private final static int SENDLOGERROR = 4;

	/**
	 * Only ACTIVITYOK triggers work; the error and log-result codes are posted but fall through
	 * the switch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVITYOK:
				mSendLog((LogRequest) msg.obj);
				break;
			}
		}
	};

	private void mSendLog(LogRequest request) {
		NetDataEngine engine = new NetDataEngine(new NetDataCallBack() {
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
		request.setmUrl(sdkUrl);
		engine.setmRequest(request);
		LogResponse logResponse = new LogResponse(context);
		engine.setmResponse(logResponse);
		engine.connection();
	}

	private void createDataCollection() { 
		// The log time is the current epoch time in milliseconds.
		long mLogTime = getUTCTimeMillis();
		LogInfo logInfo = new LogInfo();
		logInfo.setLogTime(mLogTime);
		logInfo.setEventId(mEventId);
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
	 * 获得UTC时间：毫秒时间戳本身即是UTC，与本地时区和夏令时无关
	 * 
	 * @return
	 */
	public static long getUTCTimeMillis() {
		// Calendar.getTimeInMillis gives the epoch value, which does not depend on the default
		// time zone.
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}

	/**
	 * 通过format时区格式化时间：按本地时区解析，按GMT格式化
	 * 
	 * @param UTCTime
	 * @return
	 */
	public static String getGMTTime(String UTCTime) {
		String localTimeStr = null;
		// 创建GMT格式化模板，每次调用各用一个
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Parsing uses the default time zone and formatting then switches to GMT. With a
			// default zone eight hours ahead of GMT, an input time of 10:00 comes back as 02:00
			// the same day.
			Date UTCDate = format.parse(UTCTime);
			format.setTimeZone(TimeZone.getTimeZone("GMT-0"));
			localTimeStr = format.format(UTCDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return localTimeStr;
	}
}
