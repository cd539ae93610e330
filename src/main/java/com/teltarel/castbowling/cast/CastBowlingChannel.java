/*
 * Receives text messages from the Cast receiver on the namespace the connection manager supplies,
 * and passes each message body to that manager. The device and namespace arguments are ignored, so
 * routing depends on the channel having been registered under that namespace.
 */
package com.teltarel.castbowling.cast;

import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;

/**
 * Message channel with the receiver on the app's namespace; hands each received message to the
 * connection manager.
 */
public class CastBowlingChannel implements Cast.MessageReceivedCallback {

    private static final String TAG = CastBowlingChannel.class.getSimpleName();

    private final CastConnectionManager castConnectionManager;

    public CastBowlingChannel(CastConnectionManager castConnectionManager) {
        this.castConnectionManager = castConnectionManager;
    }

    public String getNamespace() {
        return castConnectionManager.getProtocol();
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        Log.d(TAG, "onMessageReceived: " + message);
        castConnectionManager.forwardMessage(message);
    }
}
