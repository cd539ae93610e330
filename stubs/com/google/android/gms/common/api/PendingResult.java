/*
 * Stand-in for Google Play services' PendingResult, which no registry here serves: the stand-in
 * Cast API answers at once, so the result is handed on as soon as a callback is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
