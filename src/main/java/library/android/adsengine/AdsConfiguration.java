package library.android.adsengine;

/** The ad units the library serves; the app sets them once before it shows ads. */
public class AdsConfiguration {
    private static final AdsConfiguration instance = new AdsConfiguration();
    private String admobInterstitial;

    public static AdsConfiguration getInstance() {
        return instance;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public void setAdmobInterstitial(String admobInterstitial) {
        this.admobInterstitial = admobInterstitial;
    }
}
