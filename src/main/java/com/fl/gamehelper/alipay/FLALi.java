/*
 * Runs one Alipay payment from order fields to a result code for the game. FLALiPay stores the
 * order fields and FLGetPayInfo asks the server for a pay string through NetDataEngine. On success
 * the callback saves that string in payInfo and posts HANDLER_STARTALi_PAY, so mFLHandler calls
 * pay(). pay() runs PayTask on a new thread and posts the raw result to mHandler, which checks its
 * status and posts a handler type back to mFLHandler, which calls OnPayComplete. The static
 * FLALiOrderIDURL must be set before any pay call, and both handlers are bound to the Looper of
 * the thread that builds this object.
 */
package com.fl.gamehelper.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.GetALiPayInfoRequest;
import com.fl.gamehelper.protocol.ucenter.GetALiPayInfoResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

public class FLALi {
    /**
     * Static, so one value is shared by every instance; FLGetPayInfo sends the text after its
     * first underscore as the order id.
     */
    public static String FLALiOrderIDURL;
    private Context mContext;
    private Activity activity;
    private FLOnPayListener onPayListener;
    private GameInfo gameInfo;
    private static final int SDK_PAY_FLAG = 1;
    private String body;
    private String subject;
    private String total_fee;
    /**
     * Written by the request callback in NetToLocal and read later on the pay thread, so pay()
     * only has a value after a successful FLGetPayInfo.
     */
    private String payInfo;
    private final String ALIPAY_SUCCESS = "9000";
    private final String ALIPAY_ISCONFIRMING = "8000";
    private final String ALIPAY_FAILED = "4000";
    private final String ALIPAY_CANCEL = "6001";
    private final String ALIPAY_NETERROR = "6002";

    public FLALi(Context context, Activity activity, GameInfo gameInfo, FLOnPayListener onPayListener) {
        this.mContext = context;
        this.gameInfo = gameInfo;
        this.activity = activity;
        this.onPayListener = onPayListener;
    }

    /**
     * Keeps the order fields on the instance, then starts the server request; the payment sheet
     * opens only once that request succeeds.
     */
    public void FLALiPay(String subject, String body, String total_fee) {
        this.subject = subject;
        this.body = body;
        this.total_fee = total_fee;
        FLGetPayInfo(subject, body, total_fee);
    }

    public void FLGetPayInfo(String subject, String body, String total_fee) {
        // Each callback result goes through showToastTips, so the pay start and all tips run on
        // mFLHandler's thread, not the network thread.
        NetDataCallBack payInfoCallBack = new NetDataCallBack() {
            @Override
            public void onResult(ResponseData aData) {
                GetALiPayInfoResponse aliPayResp = (GetALiPayInfoResponse) aData;
                NetToLocal(aliPayResp);
                showToastTips(HandlerTypeUtils.HANDLER_STARTALi_PAY, "");
            }

            @Override
            public void onError(ResponseErrorInfo aErrorInfo) {
                showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aErrorInfo.mErrorTips);
            }

            @Override
            public void onProtocolError(ResponseData aData) {
                showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aData.tips);
            }
        };

        NetDataEngine mDataEngine = new NetDataEngine(payInfoCallBack, mContext);
        DataCollection mDataCollection = new DataCollection(mContext);
        mDataCollection.setmGameInfo(gameInfo);

        GetALiPayInfoRequest request = new GetALiPayInfoRequest(mContext, mDataCollection, gameInfo);
        // Throws a NullPointerException if FLALiOrderIDURL was never set. For example, "abc_123"
        // has its underscore at index 3, so the id is substring(4), "123". With no underscore,
        // indexOf gives -1 and the whole string is used.
        String FLALiOrderID = FLALiOrderIDURL.substring(FLALiOrderIDURL.indexOf("_") + 1);

        request.initData(subject, body, total_fee, FLALiOrderID);
        request.setmUrl("https://pay.vendor.example/pay4j/gateway/prepay/");
        mDataEngine.setmRequest(request);

        // The response shares the same DataCollection as the request, so service and property info
        // it parses is written back into that collection.
        GetALiPayInfoResponse response = new GetALiPayInfoResponse(mDataCollection);
        mDataEngine.setmResponse(response);

        mDataEngine.connection();

    }

    /**
     * Maps each handler type to a listener code: success gives 0, failed and network error give
     * -1, cancel gives 1. A toast type shows its tips instead.
     */
    Handler mFLHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String tips = (String) msg.obj;
            switch (msg.what) {
                case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
                    TipToast.getToast(mContext).show(tips);
                    break;
                case HandlerTypeUtils.HANDLER_STARTALi_PAY:
                    pay();
                    break;
                case HandlerTypeUtils.HANDLER_ALiPAY_SUCCESS:
                    onPayListener.OnPayComplete(0);
                    break;
                case HandlerTypeUtils.HANDLER_ALiPAY_FAILED:
                    onPayListener.OnPayComplete(-1);
                    break;
                case HandlerTypeUtils.HANDLER_ALiPAY_CANCEL:
                    onPayListener.OnPayComplete(1);
                    break;
                case HandlerTypeUtils.HANDLER_ALiPAY_NETERROR:
                    onPayListener.OnPayComplete(-1);
                    break;
            }

        }
    };

    /**
     * Only the pay string is kept; other fields of the response are not read here.
     */
    private void NetToLocal(GetALiPayInfoResponse aliPayResp) {
        payInfo = aliPayResp.getPayInfo();
    }

    /**
     * 通知界面显示提示信息
     *
     * @param mWhat 操作
     * @param tips  提示信息
     */
    protected void showToastTips(int mWhat, String tips) {
        // Reuses a pooled Message and posts it rather than acting directly, so callers on any
        // thread end up running on mFLHandler's thread.
        Message msg = mFLHandler.obtainMessage();
        msg.what = mWhat;
        msg.obj = tips;
        mFLHandler.sendMessage(msg);
    }

    public void pay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The raw result string is not parsed here; it goes to mHandler so that parsing
                // and the follow-up posts happen on the handler's thread.
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only the resultStatus part of the parsed result decides the outcome.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                        // This re-posts to mFLHandler instead of calling the listener directly, so
                        // every listener call goes through one switch. A confirming status only
                        // shows a toast, and a status outside the named constants falls through,
                        // so OnPayComplete is not called in either case.
                        showToastTips(HandlerTypeUtils.HANDLER_ALiPAY_SUCCESS, "");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, ALIPAY_ISCONFIRMING)) {
                            //支付结果确认中
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, ALIPAY_FAILED)) {
                            //支付失败
                            showToastTips(HandlerTypeUtils.HANDLER_ALiPAY_FAILED, "");
                        } else if (TextUtils.equals(resultStatus, ALIPAY_CANCEL)) {
                            //取消支付
                            showToastTips(HandlerTypeUtils.HANDLER_ALiPAY_CANCEL, "");
                        } else if (TextUtils.equals(resultStatus, ALIPAY_NETERROR)) {
                            //网络连接出错
                            showToastTips(HandlerTypeUtils.HANDLER_ALiPAY_NETERROR, "");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
