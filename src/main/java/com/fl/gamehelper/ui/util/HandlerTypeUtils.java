/*
 * Holds the int codes that identify android.os.Message types posted to Handlers. They cover load
 * progress, toasts, countdowns, account binding, web view loading, login and logout, and the
 * start, success, failure and cancel outcomes of the WEIXIN, ALi and QQ payment flows. In
 * FLWeiXin, showToastTips puts one of these codes in Message.what and the Handler's switch picks
 * the action from it, so the codes used in one switch must stay distinct.
 */
package com.fl.gamehelper.ui.util;

/**
 * Apart from -1 and 0, the codes run from 2000 to 2033 in steps of one.
 * HANDLER_TYPE_TOAST_TIPS_AT_TOP is 20031, which falls outside that run, so a range check such as
 * 2000..2033 would not include it.
 */
public final class HandlerTypeUtils {
	/**
	 * 返回错误参数
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_ERROR = -1;

	/**
	 * This code has no documentation. It equals the default value of Message.what, so a Message
	 * obtained and sent without setting what reads as this code.
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_NULL = 0;

	/**
	 * 分步加载结束
	 */
	public static final int HANDLER_TYPE_LOAD_STEP_OVER = 2000;

	/**
	 * 下一步加载结束
	 */
	public static final int HANDLER_TYPE_LOAD_NEXT_OVER = 2001;
	/**
	 * 全部加载结束
	 */
	public static final int HANDLER_TYPE_LOAD_ALL_OVER = 2002;
	/**
	 * 提示信息
	 */
	public static final int HANDLER_TYPE_TOAST_TIPS = 2003;
	/**
	 * 显示在顶部布局信息弹出窗 
	 */
	public static final int HANDLER_TYPE_TOAST_TIPS_AT_TOP=20031;
	/**
	 * 倒计时进行中
	 */
	public static final int HANDLER_TYPE_COUNT_DOWN_RUNNING = 2004;
	/**
	 * 倒计时结束
	 */
	public static final int HANDLER_TYPE_COUNT_DOWN_END = 2005;

	/**
	 * 后台role names 加载成功
	 */
	public static final int HANDLER_TYPE_LOAD_NAMES_OVER = 2006;

	/**
	 * 后台game初始化成功
	 */
	public static final int HANDLER_TYPE_LOAD_INITIALIZE_OVER = 2007;

	/**
	 * 后台webview初始化成功
	 */
	public static final int HANDLER_TYPE_LOAD_WEBVIEW = 2008;

	/***
	 * 后台绑定账号成功
	 */
	public static final int HANDLER_TYPE_LOAD_BANDACCOUNT_OVER = 2009;

	/***
	 * 后台绑定账号失败
	 */
	public static final int HANDLER_TYPE_LOAD_BANDACCOUNT_FAIL = 2010;
	/** 网页错误图标加载 */
	public static final int HANDLER_TYPE_LOAD_WEBVIEW_ERROR = 2011;
	/** 网页正常图标加载 */
	public static final int HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS = 2012;
	/** 网页图片加载 */
	public static final int HANDLER_TYPE_LOAD_WEBVIEW_IMAGE = 2013;
	/** 活跃账号加载成功 */
	public static final int HANDLER_TYPE_LOAD_ACTIVE_OVER = 2014;
	/** 支付/订单记录页面加载完毕 */
	public static final int HANDLER_TYPE_PAY_ORDER_OVER = 2015;

	/**
	 * 网络错误
	 */
	public static final int HANDLER_TYPE_NET_ERROR = 2016;
	/** 角色管理 加载所有角色完毕  */
	public static final int HANDLER_TYPE_LOAD_RM_OVER = 2017;
	/** 手动切换账号 更新主界面ui*/
	public static final int HANDLER_UPDATE_UI =2018;
	
	//登录成功
	public static final int  HANDLER_LOGIN_SUCCESS=2019;
	//快速自动登录失败
	public static final int  HANDLER_AUTOLOGIN_FAILED=2020;
	/**退出登陆**/
	public static final int HANDLER_LOGOUT_SUCCESS=2021;
	
	/**微信支付成功**/
	public static final int HANDLER_WEIXINPAY_SUCCESS=2022;
	/****微信支付失败**/
	public static final int HANDLER_WEIXINPAY_FAILED=2023;
	/**调用微信支付**/
	public static final int HANDLER_STARTWX_PAY=2024;
	/**调用支付宝支付**/
	public static final int HANDLER_STARTALi_PAY=2025;
	/**支付宝支付 成功**/
	public static final int HANDLER_ALiPAY_SUCCESS=2026; 
	/***支付宝支付失败**/
	public static final int HANDLER_ALiPAY_FAILED=2027; 
	/**支付宝支付 取消**/
	public static final int HANDLER_ALiPAY_CANCEL=2028; 
	/**支付宝网络错误**/
	public static final int HANDLER_ALiPAY_NETERROR=2029; 
	/**QQpay支付**/
	public static final int HANDLER_STARTQQ_PAY=2030;
	/**QQPAY 支付成功**/
	public static final int HANDLER_QQPAY_SUCCESS=2031;
	/**QQPAY取消支付**/
	public static final int HANDLER_QQPAY_CANCEL=2032;
	/**QQPAY支付失败**/
	public static final int HANDLER_QQPAY_FAILED=2033;
}
