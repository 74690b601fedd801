/*
 * The callback is answered at once inside startPaymentTransaction, ignoring the context, both
 * flags and the certificate, where the Paytm SDK opens its payment screen.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the Paytm SDK (billing): answers TXN_FAILURE; after a test's payNext(), the next
 * transaction succeeds with the order's id and amount.
 */
public class PaytmPGService {
    private static boolean payNext;
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public static void payNext() {
        payNext = true;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        if (payNext) {
            payNext = false;
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("TXNID", "TXN" + Integer.toHexString(params.hashCode()));
            response.putString("PAYMENTMODE", "UPI");
            response.putString("GATEWAYNAME", "PPBL");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPMSG", "Payment not made");
        }
        callback.onTransactionResponse(response);
    }
}
