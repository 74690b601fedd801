/*
 * Remote Config parameter names; MyApplication reads payment_gateway at start.
 */
package com.app.appoaholic.speakenglish.app.util;

public class RemoteConfigKeys {
    public static final String RAZORPAY_KEY = "razorpay_key";
    public static final String PAYMENT_GATEWAY = "payment_gateway";
}
