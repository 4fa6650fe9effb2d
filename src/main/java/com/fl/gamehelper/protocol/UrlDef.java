/*
 * Holds the fixed endpoint addresses the SDK's protocol layer uses: the user-center and game
 * portals, the payment gateway paths, and pages for support, the user agreement, error logs and
 * the toolbar. All are compile-time string constants, so callers read them directly without an
 * instance.
 */
package com.fl.gamehelper.protocol;

public class UrlDef {

	public final static String UCENTER_TEST_URL = "https://app.sdkapp.example/gamesdk/portal01";

	public final static String GMAE_TEST_URL = "https://app.sdkapp.example/gamesdk/portal01";

	public final static String GMAE_PAY_URL = "";

	/**
	 * Private base that every payment URL below appends its path to; changing it moves all gateway
	 * endpoints at once.
	 */
	private final static String PAY_WAY_BASE_URL = "https://pay.vendor.example/paygateway4j";


	/**
	 * The Alipay, QQ and WeChat prepay URLs resolve to the same gateway path and differ only by
	 * name.
	 */
	public final static String UCENTER_ALiPAY_URL = PAY_WAY_BASE_URL
			+ "/gateway/prepay/";

	public final static String UCENTER_QQPAY_URL = PAY_WAY_BASE_URL + "/gateway/prepay/";

	public final static String UCENTER_WEIXINPAY_URL = PAY_WAY_BASE_URL
			+ "/gateway/prepay/";


	// wap支付地址
	public final static String PAY_WAP_URL = PAY_WAY_BASE_URL
			+ "/gateway/newtrade/";

	// wap支付结果查询
	public final static String CHECKPAY_WAP_URL = PAY_WAY_BASE_URL
			+ "/user/queryCpOrderById/";


	//客服中心地址
	public final static String SERVICECENTER_URL = "https://sdkqafeedback.vendor.example/feedback/index";

	// 用户协议
	public final static String RALLARA_PROTOCAL_URL = "https://wap.vendor.example/wap/agreement/index.jsp";

	// SDK错误日志
	public final static String RALLARA_SDK_LOG_URL = "https://clienterr.gather.vendor.example/clienterr/portal01";

	// 工具栏内容数据
	public final static String RALLARA_TOOLBAR_CONTENT_URL = "https://test.vendor.example/gamesdk/sdktool/main.html";

	// 工具栏推送地址
	public final static String RALLARA_TOOLBAR_PUSH_URL = "https://uc.vendor.example/uc/portal01";

}
