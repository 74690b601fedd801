/*
 * Staging counterparts of PaytmConstants: same channel and industry type, but a different merchant
 * id, website and callback host.
 */
package com.app.appoaholic.speakenglish.app.paytm;

public class PaytmConstantsStag {
    public static final String merchantID = "SpeakEnglishStag";
    public static final String channelID = "WAP";
    public static final String website = "WEBSTAGING";
    public static final String industryType = "Retail";
    public static final String callbackURL = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
}
