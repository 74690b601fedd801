/*
 * Sets up app-wide objects once in onCreate, which Android runs before any activity, and serves
 * them through static getters that return null before that.
 */
package com.app.appoaholic.speakenglish.app;

import android.app.Application;

import com.app.appoaholic.speakenglish.app.paytm.PaymentHandler;
import com.app.appoaholic.speakenglish.app.util.RemoteConfigKeys;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import library.android.adsengine.utils.TinyDB;

public class MyApplication extends Application {
    private static FirebaseFirestore fireStore;
    private static TinyDB tinyDB;

    @Override
    public void onCreate() {
        super.onCreate();
        fireStore = FirebaseFirestore.getInstance();
        tinyDB = new TinyDB(this);
        // Copies the gateway name from Remote Config into PaymentHandler's static field once, at
        // start; a later Remote Config change doesn't reach that field from here.
        PaymentHandler.PAYMENT_GATEWAY = FirebaseRemoteConfig.getInstance().getString(RemoteConfigKeys.PAYMENT_GATEWAY);
    }

    public static FirebaseFirestore getFireStore() {
        return fireStore;
    }

    public static TinyDB getTinyDB() {
        return tinyDB;
    }
}
