/*
 * Builds one Retrofit service on first use and hands that same object to every later caller, with
 * bodies converted by Gson. Its interface has two form posts asking for a Paytm checksum, each
 * sent to a URL passed per call, and one GET for a user's Paytm records, answered as a JSON array.
 */
package com.app.appoaholic.speakenglish.app.API;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The app's backend. Its base URL is the system property api.base.url; answers arrive on the main
 * thread.
 */
public class APIClient {
    private static APIService service;

    /**
     * Synchronized so that two threads calling at once can't each build a service.
     */
    public static synchronized APIService getInstance() {
        if (service == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit rejects a base URL whose path doesn't end in a slash, so a value set for
            // api.base.url needs one; the default matches the port BackendServer uses unless
            // backend.port is set.
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "http://localhost:18089/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(APIService.class);
        }
        return service;
    }

    public interface APIService {
        @FormUrlEncoded
        @POST
        Call<JsonObject> generatePaytemChecksumProduction(@Url String url, @Field("MID") String mid,
                @Field("ORDER_ID") String orderID, @Field("CUST_ID") String customerID,
                @Field("CHANNEL_ID") String channelID, @Field("TXN_AMOUNT") String amount,
                @Field("WEBSITE") String website, @Field("INDUSTRY_TYPE_ID") String industryType,
                @Field("CALLBACK_URL") String callbackURL);

        @FormUrlEncoded
        @POST
        Call<JsonObject> generatePaytemChecksumStaging(@Url String url, @Field("MID") String mid,
                @Field("ORDER_ID") String orderID, @Field("CUST_ID") String customerID,
                @Field("CHANNEL_ID") String channelID, @Field("TXN_AMOUNT") String amount,
                @Field("WEBSITE") String website, @Field("INDUSTRY_TYPE_ID") String industryType,
                @Field("CALLBACK_URL") String callbackURL);

        @GET("paytmRecords/{uid}")
        Call<JsonArray> getPaytmRecords(@Path("uid") String uid);
    }
}
