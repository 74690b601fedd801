/*
 * A Gson-mapped bean; PaytmRecordDAO stores it as JSON and the tests read its field names from
 * Firestore, so renaming a field changes both.
 */
package com.app.appoaholic.speakenglish.app.paytm;

/** A Paytm purchase; validityDuration is in seconds, -1 for no expiry. */
public class PaytmRecordEntity {
    /**
     * Primary key in PaytmRecordDAO's table; in the Firestore latest documents the plan is the
     * document id and this field is absent, as PaymentHandlerTest checks.
     */
    private String inappID;
    /**
     * Starts at 0, the validity InAppConstants.getPaytmValidity gives a plan id it doesn't know.
     */
    private long validityDuration;
    private String tranID;
    private String orderID;
    private String paymentMode;
    private String amount;
    private String paymentGateway;

    public String getInappID() {
        return inappID;
    }

    public void setInappID(String inappID) {
        this.inappID = inappID;
    }

    public long getValidityDuration() {
        return validityDuration;
    }

    public void setValidityDuration(long validityDuration) {
        this.validityDuration = validityDuration;
    }

    public String getTranID() {
        return tranID;
    }

    public void setTranID(String tranID) {
        this.tranID = tranID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }
}
