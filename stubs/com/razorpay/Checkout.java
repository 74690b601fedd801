package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Razorpay SDK (billing): logs the options (tag Checkout) and answers an error;
 * after a test's payNext(), the next checkout succeeds with an id computed from them.
 */
public class Checkout {
    private static boolean payNext;
    private String keyID;

    public static void preload(Context context) {
    }

    public static void payNext() {
        payNext = true;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setFullScreenDisable(boolean fullScreenDisable) {
    }

    public void open(Activity activity, JSONObject options) {
        Log.d("Checkout", options.toString());
        PaymentResultListener listener = (PaymentResultListener) activity;
        if (payNext) {
            payNext = false;
            listener.onPaymentSuccess("pay_" + Integer.toHexString((keyID + options).hashCode()));
        } else {
            listener.onPaymentError(0, "Payment cancelled");
        }
    }
}
