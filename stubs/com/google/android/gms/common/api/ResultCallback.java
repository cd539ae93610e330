/*
 * Stand-in for Google Play services' ResultCallback, which no registry here serves.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
