/*
 * Its name is the preference key AdmobInterstitialTest sets for the navigation counter.
 */
package library.android.adsengine;

public enum AdsType {
    FULL_ADS_NAVIGATION
}
