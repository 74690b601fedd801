/*
 * Checks that AdmobInterstitial reports a show only for a loaded ad, resets the navigation counter
 * when the ad closes, loads again after a show, and takes its unit from AdsConfiguration unless
 * the constructor gives one.
 */
package library.android.adsengine.admob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import library.android.adsengine.AdsConfiguration;
import library.android.adsengine.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> reports = new ArrayList<>();

    /** Shows the ad and answers the navigation counter after, which a close resets to 0. */
    private int show(AdmobInterstitial ad) {
        // Each show starts from 3, so 3 afterwards means no close reset it.
        new TinyDB(context).putInt("FULL_ADS_NAVIGATION", 3);
        ad.showAd((shown, closed) -> reports.add(shown + "," + closed));
        // idle() runs the posted load and close callbacks before the counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("FULL_ADS_NAVIGATION", -1);
    }

    @Test
    public void showsLoadedAdThenLoadsTheNext() {
        AdsConfiguration.getInstance().setAdmobInterstitial("configured-unit");
        AdmobInterstitial configured = new AdmobInterstitial(context, Collections.singletonList("test-device"));
        // The load posted at construction runs only in this call's idle(), so the first show
        // reports false,false and the second one closes.
        assertEquals(3, show(configured));   // nothing loaded yet
        assertEquals(0, show(configured));
        assertEquals("configured-unit", configured.mInterstitialAd.getAdUnitId());
        // Loaded again after the show, so the show started another load.
        assertTrue(configured.mInterstitialAd.isLoaded());

        AdmobInterstitial given = new AdmobInterstitial(context, null, "given-unit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, show(given));
        assertEquals("given-unit", given.mInterstitialAd.getAdUnitId());
        assertEquals("[false,false, true,true, true,true]", reports.toString());
    }
}
