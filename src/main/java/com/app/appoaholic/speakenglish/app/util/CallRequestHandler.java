/*
 * Writes the plan id and its validity in seconds to CallRecords/{uid}, replacing the whole
 * document.
 */
package com.app.appoaholic.speakenglish.app.util;

import com.app.appoaholic.speakenglish.app.MyApplication;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user's call record in Firestore: the plan that covers their calls. */
public class CallRequestHandler {
    /**
     * Needs a signed-in user, since the uid comes from getCurrentUser(); a plan id that
     * getPaytmValidity doesn't know is stored with validity 0.
     */
    public void updateCallRecordOnPaytmPurchase(String inappID) {
        Map<String, Object> callRecord = new HashMap<>();
        callRecord.put("inappID", inappID);
        callRecord.put("validityDuration", InAppConstants.getPaytmValidity(inappID));
        MyApplication.getFireStore()
                .collection("CallRecords")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .set(callRecord);
    }
}
