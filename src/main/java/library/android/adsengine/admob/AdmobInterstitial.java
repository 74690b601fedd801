/*
 * Wraps a single AdMob interstitial ad. A constructor builds one request builder with any test
 * device ids and starts the first load. showAd displays the ad when it is ready. Dismissing the ad
 * stores 0 under a navigation key, reports back through the caller's callback and fetches the next
 * ad. The same builder serves every request, and the callback stored by showAd is the one the
 * close listener later invokes.
 */
package library.android.adsengine.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import library.android.adsengine.AdsConfiguration;
import library.android.adsengine.AdsType;
import library.android.adsengine.IAdsInteractionComplete;
import library.android.adsengine.utils.TinyDB;

public class AdmobInterstitial {
    /**
     * Created by each loadInterstitial(String) call, or lazily by the no-argument loader; later
     * reloads reuse this object and keep its unit id.
     */
    InterstitialAd mInterstitialAd;
    Context mContext;
    TinyDB sharedData;
    private AdRequest.Builder builder;
    IAdsInteractionComplete adsInteractionComplete;

    public AdmobInterstitial(Context context, List<String> deviceIds) {
        this.mContext = context;
        sharedData = new TinyDB(context.getApplicationContext());
        builder = new AdRequest.Builder();
        // A null or empty list just gives a plain request with no test devices added.
        if (deviceIds != null && deviceIds.size() > 0) {
            for (String id : deviceIds) {
                builder.addTestDevice(id);
            }
        }
        loadInterstitial();
    }

    public AdmobInterstitial(Context context, List<String> deviceIds, String unitId) {
        this.mContext = context;
        sharedData = new TinyDB(context.getApplicationContext());
        builder = new AdRequest.Builder();
        if (deviceIds != null && deviceIds.size() > 0) {
            for (String id : deviceIds) {
                builder.addTestDevice(id);
            }
        }
        loadInterstitial(unitId);
    }

    /**
     * Always replaces the current ad object, so an ad already loaded on the old object is dropped.
     */
    public void loadInterstitial(String unitId) {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(unitId);
        AdRequest adRequest = builder.build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("FullAds", "Full ads loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                if (sharedData != null) {
                    // Runs after every dismissed ad, whichever loader created the ad object.
                    sharedData.putInt(AdsType.FULL_ADS_NAVIGATION.name(), 0);
                }

                if (adsInteractionComplete != null)
                    adsInteractionComplete.onAdsInteractionComplition(true, true);

                // Fetch the next ad once this one has been dismissed
                loadInterstitial();
            }
        });
    }

    public void loadInterstitial() {
        // Only the first call builds the ad with the configured unit id and listener; later calls
        // go straight to the load check.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(AdsConfiguration.getInstance().getAdmobInterstitial());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("FullAds", "Full ads loaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    if (sharedData != null) {
                        sharedData.putInt(AdsType.FULL_ADS_NAVIGATION.name(), 0);
                    }

                    if (adsInteractionComplete != null)
                        adsInteractionComplete.onAdsInteractionComplition(true, true);

                    // Fetch the next ad once this one has been dismissed
                    loadInterstitial();
                }
            });
        }

        // Requests a new ad only when none is ready, so repeated calls leave a loaded ad in place.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(builder.build());
            Log.d("Load Ads", "Fetch Full Ads");
        }
    }

    public void showAd(IAdsInteractionComplete adsInteractionComplete) {
        // Kept in a field so the close listener can report (true, true) once the shown ad is
        // dismissed.
        this.adsInteractionComplete = adsInteractionComplete;

        Log.d("FullAds", mInterstitialAd + "==" + mInterstitialAd.isLoaded());
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadInterstitial();
            if (adsInteractionComplete != null)
                adsInteractionComplete.onAdsInteractionComplition(false, false);
        }
    }
}
