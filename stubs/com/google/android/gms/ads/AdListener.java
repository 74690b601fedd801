package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an ad service): an ad's events. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
