/*
 * Receives a payment result as the data string of its starting Intent and decodes it into a state
 * and a JSON info block. It broadcasts "success", "failed" or "cancel" under a fixed action with
 * the extra "qqpaystate", then closes itself. A parse failure broadcasts nothing.
 */
package com.sydelia.p1310.lj64;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PaySuccessActivity extends Activity {
    Button mPayBtn;
    TextView mTokenIdTxt;

    private final int PAYSUCCESS = 0;

    public PaySuccessActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得支付结果
        Intent i = getIntent();
        if (i != null) {
            // A null data string makes URLDecoder.decode throw; the catch swallows it, so
            // handlePayResult is never reached.
            String data = i.getDataString();
            try {
                Log.i("wl", "支付结果："+ URLDecoder.decode(data, "UTF-8"));
                handlePayResult(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理支付结果
     */
    private void handlePayResult(String payResult) {
        try {
            // Expects at least three "&"-separated pairs. The second value is the state, and the
            // third is URL-encoded JSON holding an integer "ret". For example,
            // "a=x&state=complete&info=%7B%22ret%22%3A0%7D" gives "complete" with ret 0, which
            // maps to "success".
            String[] strs = payResult.split("&");
            String payState = strs[1].split("=")[1];
            String infoString = URLDecoder.decode(strs[2].split("=")[1], "UTF-8");

            // A ret that is missing or not an int throws, and that exception leads to the catch,
            // which finishes without broadcasting.
            int ret = (Integer) new JSONObject(infoString).get("ret");
            if (payState.equalsIgnoreCase("complete")) {
                // 此时订单发送成功，但不代表支付成功，如要判断是否真正支付成功，可根据infoString内容判断
                if (ret == 0) {
                    sendBroadcastPayState("success");
                } else {
                    sendBroadcastPayState("failed");
                }
            } else if (payState.equalsIgnoreCase("cancel")) {
                sendBroadcastPayState("cancel");
            } else if (payState.equalsIgnoreCase("error")) {
                sendBroadcastPayState("failed");
            }

            // The activity finishes for every state. A state other than complete, cancel or error
            // sends no broadcast.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
            finish();
        }
    }

    private void sendBroadcastPayState(String payState){
        // The intent has no explicit target, so any receiver registered for this action gets the
        // state.
        Intent intent = new Intent();
        intent.setAction("com.rallara.gameplatform.QQPayStateReceiver");
        intent.putExtra("qqpaystate", payState);
        sendBroadcast(intent);
    }
}
