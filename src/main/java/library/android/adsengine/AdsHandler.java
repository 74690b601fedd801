package library.android.adsengine;

import android.content.Context;

import library.android.adsengine.utils.TinyDB;

/** The library's switch for ads: once removed, they stay removed. */
public class AdsHandler {
    public static final String ADS_REMOVED = "ADS_REMOVED";
    private final TinyDB tinyDB;

    public AdsHandler(Context context) {
        tinyDB = new TinyDB(context.getApplicationContext());
    }

    public void removeAds() {
        tinyDB.putBoolean(ADS_REMOVED, true);
    }
}
