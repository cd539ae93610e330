/*
 * Reacts to the Cast API client's connection events on behalf of the shared connection manager. A
 * first connect launches the receiver app by its app id. On success it records the session id,
 * marks the app started, registers a new channel and notifies the game controller; on failure it
 * tears everything down. A suspension sets the manager's reconnect flag, and the next connect then
 * only registers the stored channel again, keeping the session and skipping the launch.
 */
package com.teltarel.castbowling.cast;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.teltarel.castbowling.CastBowlingApplication;

import java.io.IOException;

/**
 * Launches the receiver app once the Cast API client connects, or registers the channel again
 * when a suspended connection comes back.
 */
public class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = ConnectionCallbacks.class.getSimpleName();

    private final CastConnectionManager castConnectionManager;

    public ConnectionCallbacks(CastConnectionManager castConnectionManager) {
        this.castConnectionManager = castConnectionManager;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected");
        // The flag is cleared first, so a later onConnected with no new suspension launches the
        // app again.
        if (castConnectionManager.isWaitingForReconnect()) {
            castConnectionManager.setWaitingForReconnect(false);
            // The channel is null if the suspension came before a launch succeeded; then nothing
            // is registered and no launch is tried.
            if (castConnectionManager.getCastBowlingChannel() != null) {
                registerChannel(castConnectionManager.getCastBowlingChannel());
            }
            return;
        }
        Cast.CastApi.launchApplication(castConnectionManager.getApiClient(), castConnectionManager.getAppId())
                .setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {

                    @Override
                    public void onResult(Cast.ApplicationConnectionResult result) {
                        if (result.getStatus().isSuccess()) {
                            castConnectionManager.setSessionId(result.getSessionId());
                            castConnectionManager.setApplicationStarted(true);
                            CastBowlingChannel channel = new CastBowlingChannel(castConnectionManager);
                            registerChannel(channel);
                            // The channel is stored on the manager after registration, and a
                            // reconnect registers this same object again.
                            castConnectionManager.setCastBowlingChannel(channel);
                            // The controller is told last, when the channel can already receive
                            // messages.
                            CastBowlingApplication.getInstance().getController().onConnected();
                        } else {
                            Log.e(TAG, "Failed to launch the receiver application");
                            castConnectionManager.teardown();
                        }
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended: " + cause);
        castConnectionManager.setWaitingForReconnect(true);
    }

    private void registerChannel(CastBowlingChannel channel) {
        try {
            Cast.CastApi.setMessageReceivedCallbacks(castConnectionManager.getApiClient(), channel.getNamespace(), channel);
        } catch (IOException e) {
            Log.e(TAG, "Exception while creating channel", e);
        }
    }
}
