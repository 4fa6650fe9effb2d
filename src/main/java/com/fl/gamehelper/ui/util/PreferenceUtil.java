/*
 * Reads and writes small app settings through the PreferencesUtil kit: a background image URL, two
 * countdown times, two boolean flags and per-account passwords. It also builds a PropertiesInfo.
 * Each setter and getter pair opens a preferences store named by the first constructor argument
 * and uses a fixed key inside it, so both methods of a pair must use the same two strings. Every
 * call builds a fresh PreferencesUtil, and the class itself holds no state.
 */
package com.fl.gamehelper.ui.util;

import android.content.Context;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl_standard.kit.preferences.PreferencesUtil;

/**
 * <p>SharedPreferences 封装操作类
 * <p>每个类别都有各自独立的文件
 * 
 */
public class PreferenceUtil{
	
	//-----------属性数据存取-----------
	public static PropertiesInfo getPropertiesInfo(Context pContext){
		PropertiesInfo baseInfo=new PropertiesInfo(pContext);
		// The new object is passed to UserData.getPropertiesInfo and that call's return value is
		// ignored, so any loaded data reaches the caller only through baseInfo.
		UserData.getPropertiesInfo(pContext, baseInfo);
		return baseInfo;
	}
	
	//-----------背景图存取-----------
	public static void setBgImage(Context pContext,String url){
		PreferencesUtil bgUtil=new PreferencesUtil(pContext, "key_main_bg_image");
		bgUtil.putString("extra_key_main_bg_image", url);
	}
	
	public static String getBgImage(Context pContext){
		PreferencesUtil bgUtil=new PreferencesUtil(pContext, "key_main_bg_image");
		return bgUtil.getString("extra_key_main_bg_image");
	}
	
	//-----------绑定账号信息存取-----------
	public static void setBandCountTime(Context pContext,int time){
		PreferencesUtil bandUtil=new PreferencesUtil(pContext, "key_band_count_down_time");
		bandUtil.putInt("extra_key_band_count_down_time", time);
	}
	
	public static int getBandCountTime(Context pContext){
		PreferencesUtil bandUtil=new PreferencesUtil(pContext, "key_band_count_down_time");
		// Falls back to 60 when nothing has been stored. A countdown that was never saved
		// therefore starts from 60.
		return bandUtil.getInt("extra_key_band_count_down_time",60);
	}
	
	//-----------重新设置密码获取验证码-----------
	public static void setPwdCountTime(Context pContext,int time){
		PreferencesUtil resetPwdUtil=new PreferencesUtil(pContext, "key_findpwd_count_down_time");
		resetPwdUtil.putInt("extra_key_findpwd_count_down_time", time);
	}
	
	public static int getPwdCountTime(Context pContext){
		PreferencesUtil resetPwdUtil=new PreferencesUtil(pContext, "key_findpwd_count_down_time");
		// Uses the same default of 60 as getBandCountTime, but in its own preferences store, so
		// the two countdowns never share a value.
		return resetPwdUtil.getInt("extra_key_findpwd_count_down_time",60);
	}
	
	//-----------标示活跃账号存取-----------
	public static void setActiveFlag(Context pContext,boolean flag){
		PreferencesUtil activeUtil=new PreferencesUtil(pContext, "key_active_flag");
		activeUtil.putBoolean("extra_key_active_flag", flag);
	}
	
	public static boolean getActiveFlag(Context pContext){
		PreferencesUtil activeUtil=new PreferencesUtil(pContext, "key_active_flag");
		// An unset flag reads as false. setActiveFlag(false) therefore cannot be told apart from a
		// flag that was never written.
		return activeUtil.getBooleanDefaultFalse("extra_key_active_flag");
	}
	
	//-----------标示初始化账号存取-----------
	public static void setUseFlAccountFlag(Context pContext,boolean flag){
		PreferencesUtil initialUtil=new PreferencesUtil(pContext, "key_initialize_flag");
		initialUtil.putBoolean("extra_key_initialize_flag", flag);
	}

	public static boolean getUseFlAccountFlag(Context pContext){
		PreferencesUtil initialUtil=new PreferencesUtil(pContext, "key_initialize_flag");
		// Like the active flag, this flag reads as false until something stores true under this
		// key.
		return initialUtil.getBooleanDefaultFalse("extra_key_initialize_flag");
	}
	//-----------存取密码-----------
	public static void savePwd(Context pContext,String account,String pwd){
		PreferencesUtil pwdUtil=new PreferencesUtil(pContext, "key_account_id");
		// The account string itself is the key inside the key_account_id store, so each account
		// gets its own entry. getPwd must be given exactly the same account string to find it.
		pwdUtil.putString(account, pwd);
	}
	
	public static String getPwd(Context pContext,String account){
		PreferencesUtil pwdUtil=new PreferencesUtil(pContext, "key_account_id");
		return pwdUtil.getString(account);
	}
}
