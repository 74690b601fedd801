package com.google.android.gms.tasks;

/** Replacement for Play Services Tasks: told a task's result. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
