/*
 * Fixed fields of the production Paytm order; callbackURL ends at ORDER_ID=, so the order id has
 * to be appended to it.
 */
package com.app.appoaholic.speakenglish.app.paytm;

public class PaytmConstants {
    public static final String merchantID = "SpeakEnglishLive";
    public static final String channelID = "WAP";
    public static final String website = "DEFAULT";
    public static final String industryType = "Retail";
    public static final String callbackURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
}
