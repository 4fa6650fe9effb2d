/*
 * Runs a QQ wallet payment in two stages. FLQQPay asks the server for prepay data, and once the
 * reply arrives the handler registers a broadcast receiver and launches the QQ client through
 * Tenpay. Network callbacks and broadcasts only post messages to mFLHandler. The handler shows
 * tips or reports to the listener: 0 for success, 1 for cancel, -1 for failure. FLQQOrderIDURL
 * must be set before FLQQPay, and token_id, bargainor_id and sign are written by NetToLocal and
 * later read by startQQPay.
 */
package com.fl.gamehelper.qqpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rallara.gameplatform.listener.FLOnPayListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.GetQQPayInfoRequest;
import com.fl.gamehelper.protocol.ucenter.GetQQPayInfoResponse;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.tenpay.paybyqq.Tenpay;

public class FLQQ {
    /**
     * Static, so it is shared by every instance. Only the part after its first underscore is sent
     * as the order id.
     */
    public static String FLQQOrderIDURL;
    private String total_fee;
    private String token_id;
    private String bargainor_id;
    private String sign;
    private String appid = "";

    private String subject;
    private String body;
    private Context mContext;
    private FLOnPayListener onPayListener;
    private GameInfo gameInfo;
    private QQPayStateReceiver payStateReceiver;

    /**
     * Codes for mFLHandler. Success, cancel and failure are QIHOO_QQPAY_MSG_SHOW plus 1, 2 and 3,
     * that is 2031, 2032 and 2033.
     */
    private static final int MSG_CLIENT_NET_ERROR = 2003;
    private static final int QIHOO_QQPAY_MSG_SHOW = 2030;
    private static final int QIHOO_QQPAY_SUCCESS = QIHOO_QQPAY_MSG_SHOW + 1;
    private static final int QIHOO_QQPAY_CANCELED = QIHOO_QQPAY_MSG_SHOW + 2;
    private static final int QIHOO_QQPAY_FAILED = QIHOO_QQPAY_MSG_SHOW + 3;

    public FLQQ(Context context, GameInfo gameInfo, FLOnPayListener listener) {
        mContext = context;
        this.gameInfo = gameInfo;
        onPayListener = listener;
    }

    /**
     * The stored subject, body and fee are not read again in this class. The request gets the
     * arguments directly.
     */
    public void FLQQPay(String subject, String body, String total_fee) {
        this.subject = subject;
        this.body = body;
        this.total_fee = total_fee;
        FLGetPayInfo(subject, body, total_fee);
    }

    /**
     * Wires a NetDataEngine to the request and to an empty response that shares the same
     * DataCollection, then starts it. Results arrive through the callback below.
     */
    private void FLGetPayInfo(String subject, String body, String total_fee) {
        NetDataCallBack payInfoCallBack = new NetDataCallBack() {

            @Override
            public void onResult(ResponseData aData) {
                GetQQPayInfoResponse qqResp = (GetQQPayInfoResponse) aData;
                // Copies the token fields before posting MSG_SHOW, so they are already set when
                // the handler calls startQQPay.
                NetToLocal(qqResp);// 返回结果转本地
                showToastTips(QIHOO_QQPAY_MSG_SHOW, "");
            }

            @Override
            public void onError(ResponseErrorInfo aErrorInfo) {
                Log.i("wl", "onError");
                showToastTips(MSG_CLIENT_NET_ERROR,aErrorInfo.mErrorTips);
            }

            @Override
            public void onProtocolError(ResponseData aData) {
                Log.i("wl", "onProtocolError");
                showToastTips(MSG_CLIENT_NET_ERROR,aData.tips);		
            }
        };
        NetDataEngine mDataEngine = new NetDataEngine(payInfoCallBack, mContext);

        DataCollection mDataCollection = new DataCollection(mContext);
        mDataCollection.setmGameInfo(gameInfo);

        GetQQPayInfoRequest request = new GetQQPayInfoRequest(mContext, mDataCollection, gameInfo);
        // For example, "abc_123" gives "123". With no underscore, indexOf returns -1, so the whole
        // string is kept.
        String FLQQOrderID = FLQQOrderIDURL.substring(FLQQOrderIDURL.indexOf("_") + 1);
        request.initData(subject, body, total_fee, FLQQOrderID);
        request.setmUrl("https://pay.example/paygateway/prepay/");

        mDataEngine.setmRequest(request);
        GetQQPayInfoResponse response = new GetQQPayInfoResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        mDataEngine.connection();
    }

    private void NetToLocal(GetQQPayInfoResponse qqResp) {

        token_id = qqResp.getToken_id();
        bargainor_id = qqResp.getBargainor_id();
        sign = qqResp.getBack_sign();
    }

    /**
     * Only the MSG_SHOW case calls this, and only after registering the receiver. That is why each
     * early exit unregisters it before reporting failure: otherwise no broadcast would ever remove
     * it.
     */
    private void startQQPay() {
// 如果手机中已经安装了QQ则提示用户使用QQ进行支付
        if (Tenpay.checkMobileQQ(mContext.getApplicationContext())) {
            String qqVersion =
                    Tenpay.getMobileQQVersion(mContext.getApplicationContext());
            Log.i("wl", "qqVersion:" + qqVersion);

            // A QQ version starting with "4.2" is refused on SDK levels below 12. For example,
            // 4.2.1 on level 10 fails here, while 4.3 on the same level goes on to pay.
            if (qqVersion != null && qqVersion.startsWith("4.2")

                    && Build.VERSION.SDK_INT < 12) {
                Toast.makeText(mContext, "很抱歉，当前手机QQ版本在此Android版本上不支持支付调用",
                        Toast.LENGTH_SHORT).show();
                payStateReceiver.unregisterMe(payStateReceiver);
                showToastTips(QIHOO_QQPAY_FAILED,"");
            } else {
                Tenpay.startQQPay(mContext, token_id, bargainor_id,
                        appid, sign);
            }
        } else {
            Toast
                    .makeText(mContext, "很抱歉，您的手机尚未安装QQ应用，无法进行QQ支付，请尽快安装",
                            Toast.LENGTH_SHORT).show();
            payStateReceiver.unregisterMe(payStateReceiver);
            showToastTips(QIHOO_QQPAY_FAILED,"");

        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates
     * this FLQQ. Listener calls and toasts therefore run on that thread.
     */
    Handler mFLHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String tips = (String) msg.obj;
            switch (msg.what) {
                case MSG_CLIENT_NET_ERROR:
                    TipToast.getToast(mContext).show(tips);
                    break;
                case QIHOO_QQPAY_MSG_SHOW:
                    payStateReceiver = new QQPayStateReceiver();
                    payStateReceiver.registerMe(payStateReceiver);
                    startQQPay();
                    break;
                case QIHOO_QQPAY_SUCCESS:
                    onPayListener.OnPayComplete(0);
                    break;
                case QIHOO_QQPAY_CANCELED:
                    onPayListener.OnPayComplete(1);
                    break;
                case QIHOO_QQPAY_FAILED:
                    onPayListener.OnPayComplete(-1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles a single broadcast and then unregisters itself, so each payment needs the fresh
     * receiver that the MSG_SHOW case creates.
     */
    class QQPayStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("qqpaystate");
            // A state other than the three known strings reports nothing to the listener, but the
            // receiver is still removed.
            if (state.equals("success"))
                showToastTips(QIHOO_QQPAY_SUCCESS,"");
            if (state.equals("failed"))
                showToastTips(QIHOO_QQPAY_FAILED,"");
            if (state.equals("cancel"))
                showToastTips(QIHOO_QQPAY_CANCELED,"");
            unregisterMe(this);
        }

        public void registerMe(QQPayStateReceiver aClsReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.rallara.gameplatform.QQPayStateReceiver");
            // From API 33 the receiver is registered as not exported. Below that, a sender must
            // hold the app's QQPAY_STATE permission.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(aClsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(aClsReceiver, filter, mContext.getPackageName() + ".permission.QQPAY_STATE", null);
            }
        }

        public void unregisterMe(QQPayStateReceiver aClsReceiver) {
            mContext.unregisterReceiver(aClsReceiver);
        }
    }

    /**
     * Only posts the code and text to mFLHandler. Whether anything is shown depends on the code.
     */
    protected void showToastTips(int mWhat, String tips) {
        Message msg = mFLHandler.obtainMessage();
        msg.what = mWhat;
        msg.obj = tips;
        mFLHandler.sendMessage(msg);
    }
}
