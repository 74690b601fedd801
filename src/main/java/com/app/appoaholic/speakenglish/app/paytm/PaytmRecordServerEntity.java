/*
 * Adds nothing to PaytmRecordEntity; tests write it as a Firestore latest document.
 */
package com.app.appoaholic.speakenglish.app.paytm;

public class PaytmRecordServerEntity extends PaytmRecordEntity {
}
