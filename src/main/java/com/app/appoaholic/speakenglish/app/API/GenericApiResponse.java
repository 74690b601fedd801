/*
 * Wraps a three-way listener as a Retrofit Callback to pass to Call.enqueue.
 */
package com.app.appoaholic.speakenglish.app.API;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a call's outcome on: a body to onSuccess, an error status to onError, a failed call to
 * onConnectionFailed.
 */
public class GenericApiResponse<T> implements Callback<T> {
    private final GenericApiResponseListener<T> listener;

    public GenericApiResponse(GenericApiResponseListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx with no body also goes to onError, so onSuccess never sees null; a 404 whose
        // reason is Not Found arrives as "404 Not Found".
        if (response.isSuccessful() && response.body() != null)
            listener.onSuccess(response.body());
        else
            listener.onError(response.code() + " " + response.message());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // String.valueOf gives the text "null" for an exception without a message, so listeners
        // never get a null string.
        listener.onConnectionFailed(String.valueOf(t.getMessage()));
    }

    public interface GenericApiResponseListener<T> {
        void onSuccess(T response);

        void onError(String error);

        void onConnectionFailed(String error);
    }
}
