package com.sydelia.p1310.lj64.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fl.gamehelper.weixinpay.Constants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's return screen for a payment (as PaySuccessActivity is the QQ wallet's): hands WeChat's answer
 * to FLWeiXin as "success" (errCode 0) or "failed" (anything else, the user's cancel too), then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constants.APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("com.rallara.gameplatform.WeiXinPayStateReceiver");
        intent.putExtra("wxpaystate", resp.errCode == 0 ? "success" : "failed");
        sendBroadcast(intent);
        finish();
    }
}
