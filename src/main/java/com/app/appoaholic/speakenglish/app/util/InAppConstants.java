package com.app.appoaholic.speakenglish.app.util;

/** The premium plans: their ids, prices (INR) and validity. */
public class InAppConstants {
    public static final String MONTHLY = "premium_monthly";
    public static final String YEARLY = "premium_yearly";
    public static final String LIFETIME = "premium_lifetime";
    public static final String[] PLANS = {MONTHLY, YEARLY, LIFETIME};
    public static final String[] PRICES = {"99", "499", "999"};

    /** The plan's validity in seconds, -1 for a plan with no expiry. */
    public static long getPaytmValidity(String inappID) {
        switch (inappID) {
            case MONTHLY:
                return 30L * 24 * 60 * 60;
            case YEARLY:
                return 365L * 24 * 60 * 60;
            case LIFETIME:
                return -1;
            default:
                return 0;
        }
    }
}
