/*
 * Gives subclass activities one progress dialog: the first show creates it, later shows set a new
 * message and reuse it, and a hide before any show does nothing.
 */
package com.app.appoaholic.speakenglish;

import android.app.Activity;
import android.app.ProgressDialog;

public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    public void showProgressBar(boolean show, String message) {
        if (show) {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
