/*
 * Logs a failed Cast API client connection and leaves cleanup to the manager's teardown.
 * ConnectionCallbacks takes the same step when the receiver app fails to launch.
 */
package com.teltarel.castbowling.cast;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Tears the connection down when the Cast API client fails to connect.
 */
public class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = ConnectionFailedListener.class.getSimpleName();

    private final CastConnectionManager castConnectionManager;

    public ConnectionFailedListener(CastConnectionManager castConnectionManager) {
        this.castConnectionManager = castConnectionManager;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed: " + result);
        castConnectionManager.teardown();
    }
}
