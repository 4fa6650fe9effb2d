/*
 * Builds the JSON body shared by the statistics requests and turns it into the bytes sent on the
 * wire. encode calls getDataBytes, which assembles one object with the command name plus service,
 * mobile, game, sdk, account, location and log sections read from the DataCollection and from
 * static info classes, then appends the subclass's commandInfo if there is one. The UTF-8 bytes
 * are then compressed and encrypted through SimpleCipher. Subclasses set the inherited mAction in
 * their constructor; a null mAction yields no payload.
 */
package com.rallara.gameplatform.sdklog.base;

import android.content.Context;

import com.rallara.gameplatform.sdklog.base.info.AccountInfo;
import com.rallara.gameplatform.sdklog.base.info.GameInfo;
import com.rallara.gameplatform.sdklog.base.info.LocationInfo;
import com.rallara.gameplatform.sdklog.base.info.LogInfo;
import com.rallara.gameplatform.sdklog.base.info.MobileInfo;
import com.rallara.gameplatform.sdklog.base.info.SdkInfo;
import com.rallara.gameplatform.sdklog.base.info.ServiceInfo;
import com.fl_standard.kit.file.FileUtil;
import com.fl_standard.kit.protocolbase.RequestData;
import com.fl_standard.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlRequestBase extends RequestData {

	/**
	 * Most of these string fields are overwritten with the matching ids each time the game,
	 * account or log section is built.
	 */
	private String mAppkey = "";
	private String mAppid = "";
	private String mCompanyid = "";
	private String mChannelID = "";
	private String mAccountId = "";
	private String mServerId = "";
	private String mEventId = "";
	private String mMessage = "";
	/**
	 * 进行数据交互过程中的数据源
	 */
	public DataCollection dataSource = null;

	private Context context;

	/**
	 * gameInfo is not kept here; the game section is read from dataSource instead. A null
	 * dataSource, or one without a GameInfo, makes the build throw, and mGetDataBytes then returns
	 * null.
	 */
	public FlRequestBase(Context context,DataCollection dataSource,GameInfo gameInfo) {
		//设置数据源
		this.dataSource = dataSource;
		this.context = context;
	}

	@Override
	public String getServerUrl() {
		return mUrl;
	}

	@Override
	public byte[] encode() {
		byte[] tValue = getDataBytes();
		// A null from getDataBytes (no action, or a build that threw) is passed on as null instead
		// of being encrypted.
		return (tValue != null ? SimpleCipher.encryptAfterCompressData(tValue)
				: null);
	}
	@Override
	public byte[] getDataBytes() {
		return mGetDataBytes();
	}
	/**
	 * Any exception during the build is printed and swallowed, so callers see null rather than a
	 * thrown error.
	 */
	public byte[] mGetDataBytes() {
		byte[] bs = null;
		if (mAction != null) {
			try {

				JSONObject holder = new JSONObject();
				
				/**
				 * 服务头信息
				 */
				holder = getHead(holder);

				/**
				 * 服务信息
				 */
				holder.put("serviceInfo", getServiceJson());

				/**
				 * 客户端系统信息
				 */
				holder.put("mobileInfo", getMobileJson());

				/**
				 * 客户端状况信息
				 */
				holder.put("gameInfo", getGameInfoJson());
			
				/**
				 * sdk信息
				 */
				holder.put("sdkInfo", getSdkInfoJson());

				/**
				 * 账号信息
				 */
				holder.put("accountInfo", getAccountInfoJson());

				/**
				 * 位置信息
				 */
				holder.put("locationInfo", getLocationInfoJson());
				
				/**
				 *日志信息
				 */
				holder.put("logInfo", getLogInfo());
				/**
				 * 命令信息
				 */
				JSONObject tCommandInfo = getCommandInfo();
				if (tCommandInfo != null) {
					holder.put("commandInfo", tCommandInfo);
				}

				// A payload of 4000 characters or more is also written through FileUtil to the
				// save path plus cache before being returned.
				if (holder.toString().length()>=4000) {
					FileUtil.createNewFile(FileUtil.getSavePath()+"cache", holder.toString().getBytes("UTF-8"));
				}
				bs = holder.toString().getBytes("UTF-8");

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return bs;
	}

	/**
	 * 获取子类中独有的command部分信息
	 * 
	 * @return
	 */
	protected abstract JSONObject getCommandInfo();

	/**
	 * 获得头信息
	 *
	 * @param aHead
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getHead(JSONObject aHead) throws JSONException {
		// Every request body starts with command set to the subclass's action, for example
		// statistics/log for LogRequest.
		aHead.put("command", mAction);
		return aHead;
	}

	/**
	 * <pre>
	 * Json数据
	 * {
	 *   *countryCode:国家代码,
	 *   *lang:当前语言--用于采集国家
	 *   *serviceProvider:运营商代码,
	 *   *macAddr: MAC获取的地址,
	 *   *imei:用户设备的IMEI编码,
	 *   *imsi：用户SIM的IMSI编号,
	 *   *dtn:用户手机号码,
	 *   *brandName:手机品牌名,
	 *   *serial:设备产品号码,
	 *   *dvid:设备ID,
	 *   *jailbreak:是否越狱,
	 *   *machine:硬件信息,
	 *   *osName:操作系统信息,
	 *   *osVerison:操作系统版本,
	 *   *screenResolution:分辨率,
	 * }
	 * </pre>
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getMobileJson() throws JSONException {
		// getMobileInfo creates the MobileInfo lazily on first use, so it is never null here.
		MobileInfo mobileInfo = dataSource.getMobileInfo();
		JSONObject holder = new JSONObject();
		holder.put("countryCode", mobileInfo.getCountryCode());
		holder.put("lang", mobileInfo.getLanguage());
		// Concatenating with an empty string sends serviceProvider as a string whatever type its
		// getter returns; jailbreak below is handled the same way.
		holder.put("serviceProvider", mobileInfo.getServiceProvider() + "");
		holder.put("macAddr", mobileInfo.getMacAddr());

		holder.put("imei", mobileInfo.getIMEI());
		holder.put("imsi", mobileInfo.getIMSI());

		holder.put("dtn", mobileInfo.getDtn());
		holder.put("brandName", mobileInfo.getBrandName());
		holder.put("serial", mobileInfo.getSerial());

		holder.put("dvid", mobileInfo.getDvid());
		holder.put("idfa", mobileInfo.getIdfa());
		holder.put("idfv", mobileInfo.getIdfv());

		holder.put("screenResolution", mobileInfo.getScreenResolution());

		holder.put("machine", mobileInfo.getMachine());
		holder.put("osName", mobileInfo.getOS());
		holder.put("osVerison", mobileInfo.getOSVersion());
		holder.put("osCode", mobileInfo.getOsCode());
		holder.put("jailbreak", mobileInfo.getJailbreak() + "");
		return holder;
	}

	/**
	 * getSdkInfoJson(实现SDK信息描述)
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getSdkInfoJson() throws JSONException {
		JSONObject holder = new JSONObject();
		// SdkInfo values are read statically, and the test flag is sent as a string.
		holder.put("test", SdkInfo.getTest() + "");
		holder.put("logVersion", SdkInfo.getLogVersion());
		holder.put("sdkVersion", SdkInfo.getSDKVersion());
		return holder;
	}
	/**
	 * getServiceJson
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getServiceJson() throws JSONException {	
		JSONObject holder = new JSONObject();
		ServiceInfo serviceInfo = dataSource.getServiceInfo();
		// The ServiceInfo is reloaded from the data source's Context on every build, before
		// activeTime and uid are read from it.
		serviceInfo.ReloadServiceInfo(dataSource.Context());
		holder.put("activeTime", serviceInfo.activeTime);	
		holder.put("uid", serviceInfo.uid);	
		return holder;
	}

	/**
	 * getGameInfoJson 这里表示的是游戏本身相关的基础信息
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getGameInfoJson() throws JSONException {
		JSONObject holder = new JSONObject();
		// Unlike mobile and service info, GameInfo is not created lazily; it must already be set
		// on the DataCollection.
		GameInfo gameInfo = dataSource.getGameInfo();
		mAppkey = gameInfo.getAppKey();
		holder.put("appkey", mAppkey);
		mAppid = gameInfo.getAppId();
		holder.put("appid", mAppid);
		mCompanyid = gameInfo.getCompanyId();
		holder.put("companyid", mCompanyid);
		holder.put("gameversion", gameInfo.getGameVersion());
		mChannelID = gameInfo.getChannelId();
		holder.put("channelId", mChannelID);
		return holder;
	}

	/**
	 * getAccountInfoJson
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getAccountInfoJson() throws JSONException {
		JSONObject holder = new JSONObject();
		// Account fields come from static AccountInfo getters, not from dataSource, so they
		// reflect the account state current at build time.
		mAccountId = AccountInfo.getAccountID();
		holder.put("accountId", mAccountId);
		holder.put("accountName", AccountInfo.getAccountName());
		holder.put("accounType", AccountInfo.getAccountType());

		mServerId = AccountInfo.getServerID();
		holder.put("serverId",mServerId );
		holder.put("roleId", AccountInfo.getRoleID());

		holder.put("roleName", AccountInfo.getRoleName());
		holder.put("level", AccountInfo.getLevel() + "");
		return holder;
	}

	/**
	 * getLocationInfoJson
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getLocationInfoJson() throws JSONException {

		JSONObject holder = new JSONObject();

		LocationInfo locationInfo = dataSource.getLocationInfo();

		// Without a LocationInfo the section is sent as an empty object rather than left out.
		if (locationInfo != null) {

			holder.put("net", locationInfo.getNet());

			holder.put("gps", locationInfo.getGPS());

		}

		return holder;

	}

	/**
	 * getLogInfo
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getLogInfo() throws JSONException {
		JSONObject holder = new JSONObject();
		LogInfo logInfo = dataSource.getLogInfo();
		// The same applies here: with no LogInfo, logInfo is sent as an empty object.
		if (logInfo != null) {
			mEventId = logInfo.getEventId();
			holder.put("eventId", mEventId);
			holder.put("eventValue", logInfo.getEventValue());
			holder.put("logTime", logInfo.getLogTime());
		}
		return holder;
	}

}
