/*
 * Turns an encrypted server reply into fields on the inherited ResponseData. decode strips the
 * head, then decrypts and decompresses. parse reads the JSON root, fills command, the result code
 * and tips, stores any serviceInfo block, and then hands off to the subclass's fetchData. The four
 * fetch steps run in that order and share iRootJsonNode.
 */
package com.rallara.gameplatform.sdklog.base;

import android.content.Context;
import android.text.TextUtils;

import com.rallara.gameplatform.sdklog.base.info.ServiceInfo;
import com.rallara.gameplatform.sdklog.util.GLogUtils;
import com.fl_standard.kit.file.FileUtil;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlResponseBase extends ResponseData {

	/**
	 * 返回值的根节点
	 */
	protected JSONObject iRootJsonNode = null;

	// 缓存存储和其他信息记录
	protected Context mContext = null;

	public FlResponseBase(Context context) {
		mContext = context;
	}

	@Override
	public byte[] decode(byte[] aSecretData) {
		// The raw bytes go to storeCache before decryption. A failure in cancelHead or decryption
		// is swallowed and null is returned.
		storeCache(aSecretData);
		byte[] pdata = null;
		try {
			pdata = SimpleCipher.decompressAfterDecrypt(SimpleCipher
					.cancelHead(aSecretData));
		} catch (Exception e) {
		}

		return pdata;
	}


	@Override
	public void parse(byte[] aData) {
		// initJsonObject is inherited; a null root skips every fetch step.
		iRootJsonNode = initJsonObject(aData);
		if (iRootJsonNode != null) {
			// A reply of 4000 characters or more is also written through FileUtil to the save path
			// plus cache.
			if (iRootJsonNode.toString().length()>=4000) {
				try {
					 FileUtil.createNewFile(FileUtil.getSavePath()+"cache", iRootJsonNode.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// A JSONException in any step stops the steps after it, so fetchData is skipped when
			// an earlier block is malformed.
			try {
				fetchCommand();
				fetchResult();
				fetchServiceInfo();
				fetchData();

			} catch (JSONException e) {
				e.printStackTrace();
				GLogUtils.d("FlRequest", "fetchCommand:error");
			}
		}
	}

	/**
	 * 功能描述：读取指令 输入参数说明：无 返回值说明：无
	 * 
	 * @throws JSONException
	 * 
	 */
	protected void fetchCommand() throws JSONException {
		if (iRootJsonNode.has("command")) {

			command = iRootJsonNode.getString("command");

		}

	}

	/**
	 * <pre>
	 * JSON数据结构为：
	 * "result":
	 * {
	 *   "code":0,
	 *   "tips":"",  错误时返回后端提示内容
	 * }
	 * </pre>
	 * @throws JSONException
	 */
	protected void fetchResult() throws JSONException {
		if (iRootJsonNode.has("result")) {
			JSONObject resultObject = iRootJsonNode.getJSONObject("result");
			if (resultObject != null) {
				if (resultObject.has("code")) {
					code = resultObject.getInt("code");
				}

				if (resultObject.has("tips")) {
					tips = resultObject.getString("tips");
				}
			}
		}
	}

	/**
	 * <pre>
	 * JSON数据结构为：
	 * "serviceInfo":{
	 *   "resourceUpdateTime":"",
	 * 	 "activeTime":"",-- 激活时间
	 *   "uid":"" -- 用户唯一ID
	 * }
	 * </pre>
	 * @throws JSONException
	 */
	protected void fetchServiceInfo() throws JSONException {
		if (iRootJsonNode.has("serviceInfo")) {

			JSONObject jsonObject = iRootJsonNode.getJSONObject("serviceInfo");
			// A fresh ServiceInfo is filled from the reply and written back through
			// writeServiceInfo. Fields missing from the reply keep their constructor values.
			ServiceInfo serviceInfo = new ServiceInfo(mContext);
			if(jsonObject.has("resourceUpdateTime")){
				serviceInfo.resourceUpdateTime = jsonObject.getString("resourceUpdateTime");
			}
			if(jsonObject.has("activeTime")){
				serviceInfo.activeTime = jsonObject.getString("activeTime");
			}
			String uid = null;
			if(jsonObject.has("uid")){		
				uid = jsonObject.getString("uid");
			}
			// An absent or empty uid is stored as an empty string, the value SendEventLog checks
			// to decide whether activation is still needed.
			if (TextUtils.isEmpty(uid)) {
				serviceInfo.uid = "";
			}else {
				serviceInfo.uid = uid;
			}
			serviceInfo.writeServiceInfo(mContext);
		}

	}

	/**
	 * 对自己的需求解析着拿回来,为不同模块API中的各自需求服务
	 * 
	 * 输入参数说明：无 返回值说明：无
	 */
	protected abstract void fetchData();
}
