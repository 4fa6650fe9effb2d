package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (its cashier): pay answers at once as when the user cancels
 * (resultStatus 6001), never paid.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={6001};memo={};result={}";
    }
}
