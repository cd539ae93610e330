/*
 * Stand-in for Google Play services' GoogleApiClient, which no registry here serves: it connects
 * at once to the stand-in CastDevice that its CastOptions name, and fails when they name none.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    private static final int NO_DEVICE = 8;

    private final Cast.CastOptions castOptions;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private boolean connected;

    GoogleApiClient(Builder builder) {
        castOptions = builder.castOptions;
        connectionCallbacks = builder.connectionCallbacks;
        connectionFailedListener = builder.connectionFailedListener;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private Cast.CastOptions castOptions;
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener connectionFailedListener;

        public Builder(Context context) {
        }

        public Builder addApi(Object api, Cast.CastOptions options) {
            castOptions = options;
            return this;
        }

        /**
         * This stub keeps only the last callbacks given, whereas the real builder registers each
         * one added.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            connectionFailedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    /**
     * In this stub the callbacks run before connect returns, whereas Google Play services connects
     * asynchronously and reports to them later.
     */
    public void connect() {
        if (castOptions.castDevice == null) {
            connectionFailedListener.onConnectionFailed(new ConnectionResult(NO_DEVICE));
        } else {
            connected = true;
            connectionCallbacks.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** For the stand-in Cast API. */
    public Cast.CastOptions getCastOptions() {
        return castOptions;
    }
}
