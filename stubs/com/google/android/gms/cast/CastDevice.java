/*
 * Stand-in for Google Play services' CastDevice, which no registry here serves, together with the
 * receiver app running on it. That app is the game's server and is not rebuilt: the stand-in logs
 * and keeps, in order, each message the phone app sends it, and a run or a test makes it speak
 * with sendMessageToApp and stopApplication.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CastDevice implements Parcelable {

    public static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private static final String TAG = "StandInReceiver";

    private final List<String> receivedMessages = new ArrayList<>();
    private final Map<String, Cast.MessageReceivedCallback> callbacks = new LinkedHashMap<>();
    private Cast.Listener listener;
    private String sessionId;
    private int launches;

    public static CastDevice getFromBundle(Bundle extras) {
        return extras == null ? null : (CastDevice) extras.getParcelable(EXTRA_CAST_DEVICE);
    }

    /** What the phone app has sent the receiver, oldest first. */
    public List<String> getReceivedMessages() {
        return receivedMessages;
    }

    /** The receiver sends a message to each callback the phone app registered. */
    public void sendMessageToApp(String message) {
        Log.d(TAG, "sends " + message + " to " + callbacks.keySet());
        for (Map.Entry<String, Cast.MessageReceivedCallback> entry : new ArrayList<>(callbacks.entrySet())) {
            entry.getValue().onMessageReceived(this, entry.getKey(), message);
        }
    }

    /** The receiver app stops by itself, and the phone app hears of it. */
    public void stopApplication() {
        Cast.Listener stopped = listener;
        stop(sessionId);
        if (stopped != null) {
            stopped.onApplicationDisconnected(0);
        }
    }

    String launch(String applicationId, Cast.Listener listener) {
        this.listener = listener;
        sessionId = applicationId + "-session-" + (++launches);
        Log.d(TAG, "launched " + sessionId);
        return sessionId;
    }

    void stop(String sessionId) {
        if (sessionId != null && sessionId.equals(this.sessionId)) {
            Log.d(TAG, "stopped " + sessionId);
            this.sessionId = null;
            listener = null;
            callbacks.clear();
        }
    }

    void setMessageReceivedCallback(String namespace, Cast.MessageReceivedCallback callback) {
        if (callback == null) {
            callbacks.remove(namespace);
        } else {
            callbacks.put(namespace, callback);
        }
    }

    boolean receive(String namespace, String message) {
        if (sessionId == null) {
            Log.e(TAG, "no app running to get " + message);
            return false;
        }
        Log.d(TAG, "got on " + namespace + ": " + message);
        receivedMessages.add(message);
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, unlike Play services, which writes the device's fields, so this device's
     * session and messages are not carried in a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
