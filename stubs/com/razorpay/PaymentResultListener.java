package com.razorpay;

/** Stand-in for the Razorpay SDK (billing): the checkout's result. */
public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
