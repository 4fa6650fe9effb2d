/*
 * Holds the WeChat Pay parameters the server returns for one order. fetchData copies them out of
 * the inherited root JSON node, and plain getters expose them. Each key is copied only when it is
 * present, so any field the reply omits stays null. Every value is kept as a string, including the
 * fee and the timestamp, so callers must parse these themselves.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class GetWeiXinPayInfoResponse extends FlResponseBase
{
    private String access_token;    //微信支付access_token
    private String appid;           //应用Id――微信appID
    private String body;            //商品描述
    private String input_charset;   //字符编码
    private String noncestr;        //随机字符串
    private String notify_url;      //接收微信支付异步通知回调地址
    private String out_trade_no;    //OrderID
    private String partner;         //商户号
    private String partner_key;     //商户系统号的密钥
    private String subject;         //商品的标题/交易标题/订单标题/订单关键字等。
    private String timestamp;       //时间戳
    private String total_fee;       //商品金额
    /**
     * Filled from the "app_key" key. Apart from its getter and toString, nothing in this class
     * reads it.
     */
    private String app_key;
    private String prepayId;        //预支付订单ID
    private String backsign;		//返回的签名
    /**
     * Set from the camel-case key "packageValue", as prepayId is set from "prepayId". The other
     * keys use lower case with underscores, so a renamed key must match the server's exact
     * spelling.
     */
    private String packageValue;

    /**
     * Only passes the data source to the base class. Every field stays null until fetchData
     * assigns it.
     */
    public GetWeiXinPayInfoResponse(DataCollection aDataSource) {
        super(aDataSource);
    }
    
    /**
     * The getters return the stored strings unchanged, and null for any key the reply lacked.
     */
    public String getBacksign() {
		return backsign;
	}
	public String getPackageValue() {
		return packageValue;
	}
	public String getPrepayId() {
        return prepayId;
    }
    public String getAccess_token() {
        return access_token;
    }
    public String getAppid() {
        return appid;
    }
    public String getBody() {
        return body;
    }
    public String getInput_charset() {
        return input_charset;
    }
    public String getNoncestr() {
        return noncestr;
    }
    public String getNotify_url() {
        return notify_url;
    }
    public String getOut_trade_no() {
        return out_trade_no;
    }
    public String getPartner() {
        return partner;
    }
    public String getPartner_key() {
        return partner_key;
    }
    public String getSubject() {
        return subject;
    }
    public String getTimestamp() {
        return timestamp;
    }
    public String getTotal_fee() {
        return total_fee;
    }
    public String getApp_key() {
        return app_key;
    }

    /**
     * Checks has() before each getString, so a missing key leaves its field untouched instead of
     * throwing. One try block wraps all sixteen reads. A JSONException from any read is printed
     * and ends the block, so keys read before the failing one are already set and the keys after
     * it keep their old values.
     */
    @Override
    protected void fetchData() {
        try {
            if (iRootJsonNode.has("access_token")) {
                access_token = iRootJsonNode.getString("access_token");
            }
            if (iRootJsonNode.has("appid")) {
                appid = iRootJsonNode.getString("appid");
            }
            if (iRootJsonNode.has("body")) {
                body = iRootJsonNode.getString("body");
            }
            if (iRootJsonNode.has("input_charset")) {
                input_charset = iRootJsonNode.getString("input_charset");
            }
            if (iRootJsonNode.has("noncestr")) {
                noncestr = iRootJsonNode.getString("noncestr");
            }
            if (iRootJsonNode.has("notify_url")) {
                notify_url = iRootJsonNode.getString("notify_url");
            }

            if (iRootJsonNode.has("out_trade_no")) {
                out_trade_no = iRootJsonNode.getString("out_trade_no");
            }

            if (iRootJsonNode.has("partner")) {
                partner = iRootJsonNode.getString("partner");
            }

            if (iRootJsonNode.has("partner_key")) {
                partner_key = iRootJsonNode.getString("partner_key");
            }
            if (iRootJsonNode.has("subject")) {
                subject = iRootJsonNode.getString("subject");
            }
            if (iRootJsonNode.has("timestamp")) {
                timestamp = iRootJsonNode.getString("timestamp");
            }
            if (iRootJsonNode.has("total_fee")) {
                total_fee = iRootJsonNode.getString("total_fee");
            }
            if (iRootJsonNode.has("app_key")) {
                app_key = iRootJsonNode.getString("app_key");
            }
            if (iRootJsonNode.has("prepayId")) {
                prepayId = iRootJsonNode.getString("prepayId");
            }
            if (iRootJsonNode.has("backsign")) {
                backsign = iRootJsonNode.getString("backsign");
            }
            if (iRootJsonNode.has("packageValue")) {
                packageValue = iRootJsonNode.getString("packageValue");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Joins all sixteen fields into one bracketed line, and a null field prints as the word null.
     * Adding a field means adding it here as well.
     */
    @Override
    public String toString() {
        return "GetWeiXinPayInfoResponse [access_token=" + access_token
                + ", appid=" + appid + ", body=" + body + ", input_charset="
                + input_charset + ", noncestr=" + noncestr + ", notify_url="
                + notify_url + ", out_trade_no=" + out_trade_no + ", partner="
                + partner + ", partner_key=" + partner_key + ", subject="
                + subject + ", timestamp=" + timestamp + ", total_fee="
                + total_fee + ", app_key=" + app_key + ", prepayId=" + prepayId
                + ", backsign=" + backsign + ", packageValue=" + packageValue
                + "]";
    }

}
