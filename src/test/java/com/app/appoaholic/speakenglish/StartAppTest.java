/*
 * Checks, under Robolectric, that the gateway named in the remoteconfig.payment_gateway property
 * reaches PaymentHandler and that the premium screen lists each plan as a button.
 */
package com.app.appoaholic.speakenglish;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.app.appoaholic.speakenglish.app.paytm.PaymentHandler;
import com.app.appoaholic.speakenglish.app.views.activity.PremiumNewActivity;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start in its host: the backend replacement running, the launcher resumed. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @BeforeClass
    public static void settings() throws Exception {
        // putIfAbsent keeps a gateway already set earlier in the same JVM, so the assertion below
        // compares against whichever value is in force.
        System.getProperties().putIfAbsent("remoteconfig.payment_gateway", "Paytm");
        BackendServer.start();
    }

    @Test
    public void premiumScreenShowsPlans() {
        assertEquals(System.getProperty("remoteconfig.payment_gateway"), PaymentHandler.PAYMENT_GATEWAY);
        ViewGroup plans = Robolectric.buildActivity(PremiumNewActivity.class).setup().get().findViewById(R.id.plans);
        assertEquals(3, plans.getChildCount());
        for (int i = 0; i < 3; i++)
            System.out.println("Plan button: " + ((TextView) plans.getChildAt(i)).getText());
        // The label is plan id, space, rupee sign and price, so InAppConstants index 2 gives
        // premium_lifetime ₹999.
        assertEquals("premium_lifetime ₹999", ((TextView) plans.getChildAt(2)).getText().toString());
    }
}
