package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (its cashier): pay answers at once as when the user cancels
 * (resultStatus 6001), never paid. A test may set another status.
 */
public class PayTask {
    /** The status pay answers. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
