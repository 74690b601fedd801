/*
 * Drives PaymentHandler under Robolectric against BackendServer, once through a handler on a plain
 * BaseActivity and once through PremiumNewActivity's buttons. Answers arrive on the main looper,
 * so each test pumps it with await before checking toasts, Firestore, the local database or
 * preferences; payNext comes before each payment the test expects to succeed.
 */
package com.app.appoaholic.speakenglish.app.paytm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.app.appoaholic.speakenglish.BaseActivity;
import com.app.appoaholic.speakenglish.R;
import com.app.appoaholic.speakenglish.app.MyApplication;
import com.app.appoaholic.speakenglish.app.model.AppDatabase;
import com.app.appoaholic.speakenglish.app.views.activity.PremiumNewActivity;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.Checkout;

import backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Payments and purchase records, with Paytm in remote config and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHandlerTest {
    private static final String MONTHLY = "premium_monthly";
    private static final String LIFETIME = "premium_lifetime";
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private final PaymentHandler handler = new PaymentHandler(activity);
    private final SharedPreferences tinyDB = PreferenceManager.getDefaultSharedPreferences(activity);

    @BeforeClass
    public static void settings() throws Exception {
        System.setProperty("auth.uid", "user-1");
        System.setProperty("auth.email", "user-1@example.com");
        // setProperty, unlike StartAppTest's putIfAbsent, forces Paytm as the gateway for this
        // class.
        System.setProperty("remoteconfig.payment_gateway", "Paytm");
        BackendServer.start();
    }

    /** Runs the main looper, where network answers arrive, until done (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s; the sleep lets the HTTP call progress on its own
        // thread before the next idle() runs what it has posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void awaitToast(int id) throws InterruptedException {
        // Only the latest toast counts, so one with the same text left from an earlier step would
        // pass at once.
        await(() -> activity.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void clickPlan(Activity premium, int index) {
        ((ViewGroup) premium.findViewById(R.id.plans)).getChildAt(index).performClick();
    }

    /**
     * True only when both flags are set: AdsHandler's ADS_REMOVED in the default preferences and
     * SharedData's adsRemoved, mode 0 being MODE_PRIVATE.
     */
    private boolean adsRemoved() {
        return tinyDB.getBoolean("ADS_REMOVED", false)
                && activity.getSharedPreferences("SharedData", 0).getBoolean("adsRemoved", false);
    }

    private static FirebaseFirestore.CollectionReference records(String collection) {
        return MyApplication.getFireStore().collection("PaytmRecords").document("user-1").collection(collection);
    }

    private static String callRecordPlan() {
        return MyApplication.getFireStore().collection("CallRecords").get().get(0).data().get("inappID").getAsString();
    }

    @Test
    public void premiumScreenPaysThroughPaytm() throws Exception {
        PremiumNewActivity premium = Robolectric.buildActivity(PremiumNewActivity.class).setup().get();
        // No payNext comes before this click, and it ends in the some_thing_wrong toast with ads
        // still on.
        clickPlan(premium, 0);
        awaitToast(R.string.some_thing_wrong);
        assertFalse(adsRemoved());

        PaytmPGService.payNext();
        // With payNext first, the same click ends in paytm_success and sets both ads-removed
        // flags.
        clickPlan(premium, 0);
        awaitToast(R.string.paytm_success);
        assertTrue(adsRemoved());
        // lastFetchedTime, which fetchPaytmInApps sets (see fetchKeepsRecordsInValidity), also
        // appears after a successful payment; the test waits for it.
        await(() -> tinyDB.contains("lastFetchedTime"));
    }

    @Test
    public void otherScreenRecordsPaytmPurchase() throws Exception {
        // A null order id stops before any request, so no progress dialog has been opened.
        handler.preparePaytmOrder(null, "user-1", "99", MONTHLY);
        assertNull(ShadowDialog.getLatestDialog());
        handler.preparePaytmOrder("order-6", null, "99", MONTHLY);   // the backend refuses: no customer
        // Retrofit leaves out a null @Field, so BackendServer answers 400 and the handler shows
        // some_thing_wrong.
        awaitToast(R.string.some_thing_wrong);

        PaytmPGService.payNext();
        handler.preparePaytmOrder("order-7", "user-1", "99", MONTHLY);
        awaitToast(R.string.paytm_success);
        JsonObject latest = records("latest").get().stream().filter(d -> d.id().equals(MONTHLY)).findAny().get().data();
        assertEquals("order-7", latest.get("orderID").getAsString());
        // 30 days in seconds: 30 × 24 × 3600 = 2,592,000, the monthly value from InAppConstants.
        assertEquals(30 * 24 * 3600, latest.get("validityDuration").getAsLong());
        assertFalse(latest.has("inappID"));
        JsonObject history = records("history").get().get(0).data();
        assertEquals(MONTHLY, history.get("inappID").getAsString());
        assertEquals(MONTHLY, callRecordPlan());
        await(() -> tinyDB.contains("lastFetchedTime"));
    }

    @Test
    public void premiumScreenPaysThroughRazorpay() throws Exception {
        // Set after MyApplication copied Paytm from remote config and before the click, which
        // takes this gateway.
        PaymentHandler.PAYMENT_GATEWAY = "Razorpay";
        PremiumNewActivity premium = Robolectric.buildActivity(PremiumNewActivity.class).setup().get();
        Checkout.payNext();
        clickPlan(premium, 1);

        JSONObject options = new JSONObject(ShadowLog.getLogsForTag("Checkout").get(0).msg);
        // Razorpay amounts are in paise: the yearly ₹499 × 100 = 49,900.
        assertEquals(49900, options.getDouble("amount"), 0);
        assertEquals("INR", options.getString("currency"));
        assertEquals("user-1@example.com", options.getJSONObject("prefill").getString("email"));
        assertEquals("{\"userid\":\"user-1\",\"inappid\":\"premium_yearly\"}", options.getString("notes"));
        assertEquals(activity.getString(R.string.paytm_success), ShadowToast.getTextOfLatestToast());

        // Running 2.5 s of looper time brings the invoice prompt, so it is posted with a delay of
        // at most that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Enter your Mobile & Email to get Invoice", ShadowToast.getTextOfLatestToast());
        await(() -> tinyDB.contains("lastFetchedTime"));
    }

    /**
     * BackendServer answers this document with its write time as purchasedDate and its own clock
     * as currentTime.
     */
    private static void purchased(String inappID, long validity) {
        PaytmRecordServerEntity record = new PaytmRecordServerEntity();
        record.setValidityDuration(validity);
        record.setTranID("tran-" + inappID);
        records("latest").document(inappID).set(record);
    }

    @Test
    public void fetchKeepsRecordsInValidity() throws Exception {
        // An hour (3600 s) still running, -1 for no expiry, and 0, which the fetch treats as
        // expired.
        purchased(MONTHLY, 3600);
        purchased(LIFETIME, -1);
        purchased("expired", 0);
        // A local row with no server document; the fetch has to drop it, as the null lookup for
        // stale shows.
        PaytmRecordEntity stale = new PaytmRecordEntity();
        stale.setInappID("stale");
        AppDatabase.getAppDatabase(activity).paytmRecordDAO().insertPaytmRecord(stale);

        boolean[] fetched = {false};
        handler.fetchPaytmInApps(() -> fetched[0] = true);
        await(() -> fetched[0]);
        assertTrue(tinyDB.contains("lastFetchedTime"));
        assertEquals("tran-" + MONTHLY, handler.isValidPaytmInapp(MONTHLY).getTranID());
        assertNotNull(handler.isValidPaytmInapp(LIFETIME));
        assertNull(handler.isValidPaytmInapp("expired"));
        assertNull(handler.isValidPaytmInapp("stale"));

        // With no uid the fetch must not call back; finally puts the uid back for later tests.
        System.clearProperty("auth.uid");
        try {
            handler.fetchPaytmInApps(() -> fail("fetched with nobody signed in"));
        } finally {
            System.setProperty("auth.uid", "user-1");
        }
    }

    @Test
    public void productPurchasedRemovesAdsAndUpdatesCallRecord() {
        handler.onProductPurchased(LIFETIME);
        assertTrue(adsRemoved());
        assertEquals(LIFETIME, callRecordPlan());
    }
}
