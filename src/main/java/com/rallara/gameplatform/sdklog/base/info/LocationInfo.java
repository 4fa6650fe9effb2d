package com.rallara.gameplatform.sdklog.base.info;

import com.rallara.gameplatform.sdklog.util.FLNetworkStateManager;

/**
 * @title 地理位置信息
 */
public class LocationInfo {

	/**
	 * GPS is always reported as empty.
	 */
	public String getGPS() {
		return "";
	}

	/** 当前网络类型 **/
	private int mNet;

	// 从网络监听中获取当前网络类型
	public int getNet() {
		// The network type is read live on each call, and toString prints it too (mNet is never
		// assigned).
		return FLNetworkStateManager.getNetWorkType();
	}

	@Override
	public String toString() {
		return "LocationInfo [mGPS=" + "" + ", mNet=" + getNet()
				+ "]";
	}



}
