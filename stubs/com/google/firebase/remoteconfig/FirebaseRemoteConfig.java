package com.google.firebase.remoteconfig;

/**
 * Replacement for Firebase Remote Config: a key's value is the property remoteconfig.KEY, or "".
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public String getString(String key) {
        return System.getProperty("remoteconfig." + key, "");
    }
}
