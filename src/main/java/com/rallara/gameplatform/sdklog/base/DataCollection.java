package com.rallara.gameplatform.sdklog.base;

import android.content.Context;

import com.rallara.gameplatform.sdklog.base.info.GameInfo;
import com.rallara.gameplatform.sdklog.base.info.LocationInfo;
import com.rallara.gameplatform.sdklog.base.info.LogInfo;
import com.rallara.gameplatform.sdklog.base.info.MobileInfo;
import com.rallara.gameplatform.sdklog.base.info.ServiceInfo;

/**
 * 请求所需数据的集合
 */
public class DataCollection {

	private ServiceInfo serviceInfo = null;
	private MobileInfo mobileInfo = null;
	private GameInfo mGameInfo = null;
	private LocationInfo mLocationInfo = null;
	private LogInfo mLogInfo = null;
	private Context mContext;

	@Override
	public String toString() {
		return "DataCollection [serviceInfo=" + serviceInfo
				+ ", mobileInfo=" + mobileInfo + ", mGameInfo="
				+ mGameInfo +", mAccountInfo=" 
				+ ", mLocationInfo=" + mLocationInfo + ", mLogInfo="
				+ mLogInfo + "]";
	}

	public DataCollection(Context context) {
		mContext = context;
	}

	public Context Context() {
		return mContext;
	}

	/**
	 * @return the serviceInfo
	 */
	public ServiceInfo getServiceInfo() {
		if (serviceInfo == null) {
			serviceInfo = new ServiceInfo(mContext);
		}
		return serviceInfo;
	}

	/**
	 * @param serviceInfo
	 *            the serviceInfo to set
	 */
	public void setServerInfo(ServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	/**
	 * @return the mobileInfo
	 */
	public MobileInfo getMobileInfo() {
		if (mobileInfo == null) {
			mobileInfo = new MobileInfo(mContext);
		}
		return mobileInfo;
	}

	/**
	 * @param mobileInfo
	 *            the mobileInfo to set
	 */
	public void setMobileInfo(MobileInfo mobileInfo) {
		this.mobileInfo = mobileInfo;
	}

	/**
	 * @return the gameInfo
	 */
	public GameInfo getGameInfo() {
		return mGameInfo;
	}

	/**
	 * @param aGameInfo
	 *            the gameInfo to set
	 */
	public void setGameInfo(GameInfo aGameInfo) {
		mGameInfo = aGameInfo;
	}

	/**
	 * @return the mLocationInfo
	 */
	public LocationInfo getLocationInfo() {
		return mLocationInfo;
	}

	/**
	 * @param mLocationInfo
	 *            the mLocationInfo to set
	 */
	public void setLocationInfo(LocationInfo mLocationInfo) {
		this.mLocationInfo = mLocationInfo;
	}

	/**
	 * @return the mLogInfo
	 */
	public LogInfo getLogInfo() {
		return mLogInfo;
	}

	/**
	 * @param mLogInfo
	 *            the mLogInfo to set
	 */
	public void setLogInfo(LogInfo mLogInfo) {
		this.mLogInfo = mLogInfo;
	}

}
