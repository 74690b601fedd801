package library.android.adsengine;

/** Told when the user is done with an ad, or at once when none could be shown. */
public interface IAdsInteractionComplete {
    void onAdsInteractionComplition(boolean adShown, boolean adClosed);
}
