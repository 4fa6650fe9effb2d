/*
 * Holds the app ID that FLWeiXin uses to create and register the WeChat API.
 */
package com.fl.gamehelper.weixinpay;

public class Constants {
	public static String APP_ID="YOUR_WEIXIN_APP_ID";
}
