/*
 * Wraps the private SharedData preferences file; apply() writes in the background, so a failed
 * write is never reported here.
 */
package com.app.appoaholic.speakenglish.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedData {
    private final SharedPreferences preferences;

    public SharedData(Context context) {
        preferences = context.getSharedPreferences("SharedData", Context.MODE_PRIVATE);
    }

    public void setAdsRemoved(boolean adsRemoved) {
        preferences.edit().putBoolean("adsRemoved", adsRemoved).apply();
    }
}
