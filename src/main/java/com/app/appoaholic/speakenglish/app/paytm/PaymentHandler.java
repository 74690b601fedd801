/*
 * Runs in-app purchases through either the Paytm or the Razorpay payment SDK, records completed
 * Paytm payments in Firestore, and mirrors the user's unexpired Paytm purchases into a local Room
 * table. The static PAYMENT_GATEWAY string picks the route in preparePaytmOrder. The Paytm route
 * asks the backend for a checksum, builds a PaytmOrder and opens the SDK. A successful transaction
 * then goes either to PremiumNewActivity or through updatePaytmPurchase, onPaymentSuccessfull and
 * fetchPaytmInApps. myinappID is set when an order is prepared and read later by the success
 * callbacks, so one instance should carry a purchase from start to finish.
 */
package com.app.appoaholic.speakenglish.app.paytm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.app.appoaholic.speakenglish.BaseActivity;
import com.app.appoaholic.speakenglish.R;
import com.app.appoaholic.speakenglish.app.API.APIClient;
import com.app.appoaholic.speakenglish.app.API.APIConstants;
import com.app.appoaholic.speakenglish.app.API.GenericApiResponse;
import com.app.appoaholic.speakenglish.app.MyApplication;
import com.app.appoaholic.speakenglish.app.model.AppDatabase;
import com.app.appoaholic.speakenglish.app.util.CallRequestHandler;
import com.app.appoaholic.speakenglish.app.util.InAppConstants;
import com.app.appoaholic.speakenglish.app.util.RemoteConfigKeys;
import com.app.appoaholic.speakenglish.app.util.SharedData;
import com.app.appoaholic.speakenglish.app.util.Utils;
import com.app.appoaholic.speakenglish.app.views.activity.PremiumNewActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.Log;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import library.android.adsengine.AdsHandler;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class PaymentHandler {
    /**
     * Shared helper whose updateCallRecordOnPaytmPurchase is called with the purchased in-app id
     * after a purchase.
     */
    CallRequestHandler callRequestHandler;
    /**
     * Assigned only when the Paytm route is chosen; startPaytmSDK returns early while it is still
     * null.
     */
    private PaytmPGService service;
    JsonObject jsonObject;
    private Activity mContext;
    Gson gson;
    /**
     * In-app id of the Paytm order in progress, stored by preparePaytmOrder and read by
     * updatePaytmPurchase as the Firestore document id and for the validity lookup.
     */
    String myinappID = null;
    /**
     * Currency code passed to Razorpay checkout; it stays null when the one-argument constructor
     * is used.
     */
    private String currency;
    /**
     * Compared case-insensitively with "Paytm" and "Razorpay"; any other value, including the
     * default "none", makes preparePaytmOrder do nothing.
     */
    public static String PAYMENT_GATEWAY = "none";


    /**
     * The Activity is used for toasts, resources, the progress bar, the Room database and as the
     * host for both payment SDKs.
     */
    public PaymentHandler(Activity mContext) {
        this.mContext = mContext;
        gson = new Gson();
        callRequestHandler = new CallRequestHandler();
    }
    public PaymentHandler(Activity mContext, String currency) {
        this.mContext = mContext;
        this.currency = currency;
        gson = new Gson();
        callRequestHandler = new CallRequestHandler();
    }

    /**
     * Starts a purchase with the gateway named by PAYMENT_GATEWAY; amount is a decimal string such
     * as "499", and orderID and customerID are used only by the Paytm route.
     */
    public void preparePaytmOrder(String orderID, String customerID, String amount, String inappId){
        // Paytm always uses the production service here; the staging order builder is not reached
        // from this branch.
        if(PAYMENT_GATEWAY.equalsIgnoreCase("Paytm")) {
            service = PaytmPGService.getProductionService();
            myinappID = inappId;
            initPayment(orderID, customerID, amount, inappId);
        }else if(PAYMENT_GATEWAY.equalsIgnoreCase("Razorpay")){
            System.out.println("currency is ="+currency);
            // Preloads checkout resources before the payment screen is opened on the next line.
            Checkout.preload(mContext.getApplicationContext());
            startRazorPayCheckout(orderID, amount, inappId, currency);

            // The hint toast is posted 2.5 seconds later on a Handler bound to the calling
            // thread's Looper, so the caller needs a Looper (normally the main thread).
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Toast.makeText(mContext, "Enter your Mobile & Email to get Invoice", Toast.LENGTH_LONG).show();
                }
            }, 2500);
        }
    }
    /**
     * Builds the options JSON for Razorpay checkout and opens it; orderID is accepted but not put
     * into the options.
     */
    private void startRazorPayCheckout(String orderID, String amount, String inappId, String currency){
        final Checkout co = new Checkout();
        // The public key comes from Firebase Remote Config, so it is whatever value was last
        // fetched and activated for RAZORPAY_KEY.
        String key = FirebaseRemoteConfig.getInstance().getString(RemoteConfigKeys.RAZORPAY_KEY);
        System.out.println("keyis = "+key);
        co.setKeyID(key);
        co.setFullScreenDisable(false);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Speak English Online");
            options.put("description", "Upgrade "+inappId);
            options.put("currency", currency);

            // The decimal amount is scaled by 100 and stored as a double, e.g. "499" becomes
            // 49900.0 and "9.99" becomes 999.0 (binary floating point may leave a tiny fraction).
            options.put("amount", Double.parseDouble(amount)*100); // amount in the currency's smallest unit

            JSONObject preFill = new JSONObject();
            // Prefills the signed-in user's email; this relies on a current Firebase user, since
            // getCurrentUser() is dereferenced directly.
            preFill.put("email", FirebaseAuth.getInstance().getCurrentUser().getEmail());
            preFill.put("contact", "");
            options.put("prefill", preFill);

            // Notes attach the Firebase uid and the in-app id to the payment so that the purchase
            // can be tied back to the user and product.
            JSONObject notes = new JSONObject();
            notes.put("userid", FirebaseAuth.getInstance().getCurrentUser().getUid());
            notes.put("inappid", inappId);
            options.put("notes", notes);

            JSONObject theme = new JSONObject();
            theme.put("color", "#3598db");
            theme.put("hide_topbar", true);
            options.put("theme", theme);

            co.open(mContext, options);
        } catch (Exception e) {
            Toast.makeText(mContext, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Sends the Paytm route to the production checksum flow.
     */
    private void initPayment(String orderID, String customerID, String amount, String inappId) {
        preparePaytmOrderLive(orderID, customerID, amount, inappId);
    }

    /**
     * Hands a fully built order, including its checksum, to the Paytm SDK and routes each SDK
     * outcome.
     */
    private void startPaytmSDK(PaytmOrder paytmOrder) {

        if(service == null)
            return;

        // The second argument to initialize is null, so no client certificate is passed to the
        // SDK.
        service.initialize(paytmOrder, null);

        // start payment service call here
        service.startPaymentTransaction(mContext, true, true,
                new PaytmPaymentTransactionCallback() {

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // Some UI error occurred in the payment gateway screen.
                        Log.d("Paytm Error 1 ",inErrorMessage);
                        Toast.makeText(mContext, "UI Error "+inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    // Success means the bundle is non-null and its STATUS equals "TXN_SUCCESS"
                    // ignoring case; any other bundle, including a null one, shows the generic
                    // error toast.
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        // Response bundle contains the merchant response
                        // parameters.
                        if(inResponse != null && inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                            // PremiumNewActivity handles its own success path, so its payments
                            // skip the Firestore recording below.
                            if(mContext instanceof PremiumNewActivity){
                                ((PremiumNewActivity)mContext).paymentSuccessFromThirdPary();
                            }else {
                                // The transaction fields are read from the SDK response bundle and
                                // passed straight into the stored record.
                                String tranID = inResponse.getString("TXNID");
                                String amount = inResponse.getString("TXNAMOUNT");
                                String orderID = inResponse.getString("ORDERID");
                                String paymentMode = inResponse.getString("PAYMENTMODE");
                                String gatewayName = inResponse.getString("GATEWAYNAME");
                                updatePaytmPurchase(tranID, amount, orderID, paymentMode, gatewayName);
                            }
                        }else{
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.some_thing_wrong), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void networkNotAvailable() {
                        // If network is not available, then this
                        // method gets called.
                        Toast.makeText(mContext, "Network connection error: Check your internet connectivity", Toast.LENGTH_LONG).show();
                    }

                    // This callback and the load, back-press and cancel callbacks below only log,
                    // so the user sees no message for them.
                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        // This method gets called if client authentication
                        // failed. Error Message describes the reason for failure.
                        Log.d("Paytm Error 2",inErrorMessage);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        // This method gets called when webview load fails.
                        Log.d("Paytm Error 3",inErrorMessage);
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // Called when the user presses back in the
                        // payment gateway screen.
                        Log.d("Paytm Error 4","Cancel click");
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage,
                                                    Bundle inResponse) {
                        // Called when the transaction is cancelled.
                        Log.d("Paytm Error 5",inErrorMessage);
                    }

                });

    }

    /**
     * Saves the Paytm transaction under PaytmRecords/{uid}/latest/{myinappID}, which overwrites
     * any earlier record for that in-app id. After that write succeeds, a history copy is added
     * and the success flow runs.
     */
    private void updatePaytmPurchase(String tranID, String amount, String orderID, String paymentMode, String gatewayName) {
        PaytmRecordServerEntity paytmRecordEntity = new PaytmRecordServerEntity();
        paytmRecordEntity.setAmount(amount);
        paytmRecordEntity.setOrderID(orderID);
        paytmRecordEntity.setPaymentGateway(gatewayName);
        paytmRecordEntity.setPaymentMode(paymentMode);
        paytmRecordEntity.setTranID(tranID);

        // The validity duration comes from the in-app id, and fetchPaytmInApps later compares it
        // with the seconds elapsed since purchase.
        paytmRecordEntity.setValidityDuration(InAppConstants.getPaytmValidity(myinappID));

        // Called before the Firestore write, so this update happens even if the write never
        // succeeds.
        callRequestHandler.updateCallRecordOnPaytmPurchase(myinappID);

        MyApplication.getFireStore()
                .collection("PaytmRecords")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection("latest")
                .document(myinappID)
                .set(paytmRecordEntity).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Only the history copy gets the in-app id field, because the latest document
                // already uses it as its key.
                paytmRecordEntity.setInappID(myinappID);
                // The history document id is the current time in milliseconds, so each successful
                // purchase adds a new entry rather than replacing one.
                MyApplication.getFireStore()
                        .collection("PaytmRecords")
                        .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .collection("history")
                        .document(String.valueOf(System.currentTimeMillis()))
                        .set(paytmRecordEntity);
                // Runs only from the success listener of the latest write; the history write is
                // not awaited.
                onPaymentSuccessfull();
            }
        });
    }

    /**
     * Shows the success toast, removes ads and refreshes the local purchase table from the server
     * without a completion listener.
     */
    public void onPaymentSuccessfull(){
        Utils.showToast(mContext, mContext.getResources().getString(R.string.paytm_success));
        removeAds();
        fetchPaytmInApps(null);
    }

    /**
     * Copies every key of the bundle into a String map using getString, so a key whose value is
     * not a String maps to null.
     */
    private Map<String, String> bundleToMap(Bundle extras) {
        Map<String, String> map = new HashMap<String, String>();

        Set<String> ks = extras.keySet();
        Iterator<String> iterator = ks.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, extras.getString(key));
        }
        return map;
    }

    /**
     * Same checksum and order building as preparePaytmOrderLive, but with the staging constants
     * and endpoint, and without progress-bar or toast handling.
     */
    private void preparePaytmOrderStaging(String orderID, String customerID, String amount, String inappId) {
        String MID = PaytmConstantsStag.merchantID;
        String CHANNEL_ID = PaytmConstantsStag.channelID;
        String WEBSITE = PaytmConstantsStag.website;
        String INDUSTRY_TYPE_ID = PaytmConstantsStag.industryType;
        // The order id is appended to the callback URL, so each order gets its own callback
        // address.
        String CALLBACK_URL = PaytmConstantsStag.callbackURL +orderID;

        Call<JsonObject> jsonObjectCall = APIClient.getInstance().generatePaytemChecksumStaging(
                APIConstants.GENERATE_CHECKSUM_STAG,
                MID,
                orderID,
                customerID,
                CHANNEL_ID,
                amount,
                WEBSITE,
                INDUSTRY_TYPE_ID,
                CALLBACK_URL);
        GenericApiResponse.GenericApiResponseListener genericApiResponseListener = new GenericApiResponse.GenericApiResponseListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                // The backend response must contain a "checksum" string; it becomes CHECKSUMHASH
                // in the parameters handed to the SDK.
                String checkSum = response.get("checksum").getAsString();
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put( "MID" , MID);
                paramMap.put( "ORDER_ID" , orderID);
                paramMap.put( "CUST_ID" , customerID);
                paramMap.put( "CHANNEL_ID" , CHANNEL_ID );
                paramMap.put( "TXN_AMOUNT" , amount );
                paramMap.put( "WEBSITE" , WEBSITE);
                paramMap.put( "INDUSTRY_TYPE_ID" , INDUSTRY_TYPE_ID);
                paramMap.put( "CALLBACK_URL", CALLBACK_URL);
                paramMap.put( "CHECKSUMHASH" , checkSum);

                PaytmOrder Order = new PaytmOrder(paramMap);

                startPaytmSDK(Order);
            }

            @Override
            public void onError(String error) {
                System.out.println("111 value is 222"+error.toString());
            }

            @Override
            public void onConnectionFailed(String error) {
                System.out.println("111 value is 333"+error.toString());
            }
        };


        // GenericApiResponse adapts the Retrofit callback to the three-method listener above.
        Callback<JsonObject> genericCallback = new GenericApiResponse<>(genericApiResponseListener);
        jsonObjectCall.enqueue(genericCallback);


    }
    /**
     * Requests a production checksum for the order, then builds the PaytmOrder and opens the SDK
     * once it arrives. A null orderID returns at once, before the progress bar is shown.
     */
    private void preparePaytmOrderLive(String orderID, String customerID, String amount, String inappId) {
        if(orderID == null)
            return;
        String MID = PaytmConstants.merchantID;
        String CHANNEL_ID = PaytmConstants.channelID;
        String WEBSITE = PaytmConstants.website;
        String INDUSTRY_TYPE_ID = PaytmConstants.industryType;
        String CALLBACK_URL = PaytmConstants.callbackURL +orderID;

        // The progress bar appears only when the host is a BaseActivity, and each of the three
        // response paths below hides it again.
        if(mContext instanceof BaseActivity)
            ((BaseActivity)mContext).showProgressBar(true, mContext.getResources().getString(R.string.please_wait));
        Call<JsonObject> jsonObjectCall = APIClient.getInstance().generatePaytemChecksumProduction(
                APIConstants.GENERATE_CHECKSUM_PRODUCTION,
                MID,
                orderID,
                customerID,
                CHANNEL_ID,
                amount,
                WEBSITE,
                INDUSTRY_TYPE_ID,
                CALLBACK_URL
        );
        jsonObjectCall.enqueue(new GenericApiResponse<>(new GenericApiResponse.GenericApiResponseListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {

                // The map must hold the same values that were sent for signing, because the
                // checksum was computed over those parameters.
                String checkSum = response.get("checksum").getAsString();
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put( "MID" , MID);
                paramMap.put( "ORDER_ID" , orderID);
                paramMap.put( "CUST_ID" , customerID);
                paramMap.put( "CHANNEL_ID" , CHANNEL_ID );
                paramMap.put( "TXN_AMOUNT" , amount );
                paramMap.put( "WEBSITE" , WEBSITE);
                paramMap.put( "INDUSTRY_TYPE_ID" , INDUSTRY_TYPE_ID);
                paramMap.put( "CALLBACK_URL", CALLBACK_URL);
                paramMap.put( "CHECKSUMHASH" , checkSum);

                System.out.println("value is = "+gson.toJson(paramMap));

                if(mContext instanceof BaseActivity)
                    ((BaseActivity)mContext).showProgressBar(false, mContext.getResources().getString(R.string.please_wait));

                PaytmOrder Order = new PaytmOrder(paramMap);
                startPaytmSDK(Order);
            }

            // Backend errors and connection failures both hide the progress bar and show the
            // generic error toast, so the user is not left waiting.
            @Override
            public void onError(String error) {
                System.out.println("111 value is 222"+error.toString());
                if(mContext instanceof BaseActivity)
                    ((BaseActivity)mContext).showProgressBar(false, mContext.getResources().getString(R.string.please_wait));
                Toast.makeText(mContext, mContext.getResources().getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectionFailed(String error) {
                if(mContext instanceof BaseActivity)
                    ((BaseActivity)mContext).showProgressBar(false, mContext.getResources().getString(R.string.please_wait));
                Toast.makeText(mContext, mContext.getResources().getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show();
            }
        }));
    }


    /**
     * Downloads the user's Paytm records and rebuilds the local table with only the ones still
     * valid. The listener may be null, and it is notified only when the request succeeds.
     */
    public void fetchPaytmInApps(final IPaytmFetcherListner paytmFetcherListner){

        if(gson == null)
            gson = new Gson();

        // With no signed-in user there is nothing to fetch, so the method returns without calling
        // the listener.
        if(FirebaseAuth.getInstance().getCurrentUser() == null)
            return;

        Call<JsonArray> paytmRecordsCall = APIClient.getInstance().getPaytmRecords(FirebaseAuth.getInstance().getCurrentUser().getUid());
        paytmRecordsCall.enqueue(new GenericApiResponse<>(new GenericApiResponse.GenericApiResponseListener<JsonArray>() {
            @Override
            public void onSuccess(JsonArray jsonArray) {
                // Stores the time of the last successful fetch in TinyDB under "lastFetchedTime".
                MyApplication.getTinyDB().putLong("lastFetchedTime", System.currentTimeMillis());
                // The table is cleared before parsing, so the local data always reflects the
                // latest server response, including an empty array.
                AppDatabase.getAppDatabase(mContext).paytmRecordDAO().truncateTable();
                try{
                    if(jsonArray != null && jsonArray.size()>0){
                        for (int p=0; p<jsonArray.size(); p++){

                            JsonObject jsonObject = jsonArray.get(p).getAsJsonObject();
                            PaytmRecordEntity paytmRecordEntity =  gson.fromJson(jsonObject, PaytmRecordEntity.class);
                            // Both timestamps are read from the "_seconds" field of the server's
                            // objects, so purchase age is in seconds; the server's currentTime is
                            // used instead of the device clock.
                            long purchasedTime = jsonObject.get("purchasedDate").getAsJsonObject().get("_seconds").getAsLong();

                            long currentTime = jsonObject.get("currentTime").getAsJsonObject().get("_seconds").getAsLong();
                            // keep records still within their validity, or without expiry (-1)
                            if(currentTime - purchasedTime < paytmRecordEntity.getValidityDuration() || paytmRecordEntity.getValidityDuration() == -1){

                                // A kept record is copied into a fresh entity field by field,
                                // leaving out any other fields the parsed one may have. For
                                // example, purchased at 1,000 and current at 87,400 gives an age
                                // of 86,400, which is kept when validity is 2,592,000 or -1.
                                PaytmRecordEntity paytmRecordEntity1 = new PaytmRecordEntity();
                                paytmRecordEntity1.setInappID(paytmRecordEntity.getInappID());
                                paytmRecordEntity1.setValidityDuration(paytmRecordEntity.getValidityDuration());
                                paytmRecordEntity1.setTranID(paytmRecordEntity.getTranID());
                                paytmRecordEntity1.setOrderID(paytmRecordEntity.getOrderID());
                                paytmRecordEntity1.setPaymentMode(paytmRecordEntity.getPaymentMode());
                                paytmRecordEntity1.setAmount(paytmRecordEntity.getAmount());
                                paytmRecordEntity1.setPaymentGateway(paytmRecordEntity.getPaymentGateway());

                                Log.d("Paytm Payment", "Paytm valide records "+gson.toJson(paytmRecordEntity1));
                                AppDatabase.getAppDatabase(mContext).paytmRecordDAO().insertPaytmRecord(paytmRecordEntity1);
                            }
                        }

                    }
                }catch (Exception e){

                }finally {
                    // Runs after every successful response, even when parsing threw part way
                    // through; in that case the table holds only the records inserted before the
                    // exception.
                    if(paytmFetcherListner != null)
                        paytmFetcherListner.onFetchComplete();
                }
            }

            @Override
            public void onError(String error) {
                System.out.println("Response is"+"onError == "+error);
            }

            @Override
            public void onConnectionFailed(String error) {
                System.out.println("Response is"+"onConnectionFailed == "+error);
            }
        }));

    }
    /**
     * Callback for callers that need to know when the local purchase table has been refreshed.
     */
    public interface IPaytmFetcherListner{
        void onFetchComplete();
    }

    /**
     * Returns the locally cached record for the in-app id. Only records that passed the validity
     * check in fetchPaytmInApps are in the table, so the result should be null when none are
     * stored.
     */
    public PaytmRecordEntity isValidPaytmInapp(String inappID){
        PaytmRecordEntity paytmRecordEntity = AppDatabase.getAppDatabase(mContext).paytmRecordDAO().getPaytmRecordByInappID(inappID);
        return  paytmRecordEntity;
    }

    /**
     * Unlocks a product after a purchase that did not go through updatePaytmPurchase: ads are
     * removed and the call record is updated with the given id.
     */
    public void onProductPurchased(String inappID){
        removeAds();
        callRequestHandler.updateCallRecordOnPaytmPurchase(inappID);
    }

    /**
     * Removes ads through the ads engine and saves the removed flag in SharedData.
     */
    private void removeAds() {
        AdsHandler adsHandler = new AdsHandler(mContext);
        adsHandler.removeAds();
        new SharedData(mContext).setAdsRemoved(true);
    }
}
