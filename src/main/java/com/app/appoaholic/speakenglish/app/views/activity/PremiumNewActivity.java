/*
 * Adds one button per plan with the price from the same index of InAppConstants.PRICES; a click
 * makes a fresh INR PaymentHandler and starts an order with a random UUID and the signed-in user's
 * uid. Razorpay reports its result to this activity, which passes a success on to the handler of
 * the latest click.
 */
package com.app.appoaholic.speakenglish.app.views.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.appoaholic.speakenglish.BaseActivity;
import com.app.appoaholic.speakenglish.R;
import com.app.appoaholic.speakenglish.app.paytm.PaymentHandler;
import com.app.appoaholic.speakenglish.app.util.InAppConstants;
import com.app.appoaholic.speakenglish.app.util.Utils;
import com.google.firebase.auth.FirebaseAuth;
import com.razorpay.PaymentResultListener;

import java.util.UUID;

/** The premium screen: a button per plan starts its payment. */
public class PremiumNewActivity extends BaseActivity implements PaymentResultListener {
    private PaymentHandler paymentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_new);
        LinearLayout plans = findViewById(R.id.plans);
        // PLANS and PRICES are read by the same index, so both arrays need the same length and
        // order; index 2 gives the label "premium_lifetime ₹999".
        for (int i = 0; i < InAppConstants.PLANS.length; i++) {
            String plan = InAppConstants.PLANS[i];
            String price = InAppConstants.PRICES[i];
            Button button = new Button(this);
            button.setText(plan + " ₹" + price);
            button.setOnClickListener(v -> {
                paymentHandler = new PaymentHandler(this, "INR");
                paymentHandler.preparePaytmOrder(UUID.randomUUID().toString(),
                        FirebaseAuth.getInstance().getCurrentUser().getUid(), price, plan);
            });
            plans.addView(button);
        }
    }

    public void paymentSuccessFromThirdPary() {
        paymentHandler.onPaymentSuccessfull();
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        paymentSuccessFromThirdPary();
    }

    @Override
    public void onPaymentError(int code, String response) {
        Utils.showToast(this, response);
    }
}
