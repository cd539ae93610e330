/*
 * Manages discovery of Cast devices and the session with the receiver app. Discovery uses a route
 * selector built from the app id; when a route is chosen, the router callback stores the device
 * and calls launchReceiver, which builds and connects a services client. Session state such as the
 * started flag, session id and message channel is filled in through the public setters, and
 * teardown clears it all. Outgoing commands are wrapped into JSON text and sent on the channel's
 * namespace, while incoming text reaches the controller through forwardMessage.
 */
package com.teltarel.castbowling.cast;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.teltarel.castbowling.R;

import java.io.IOException;

public class CastConnectionManager {

    static final String TAG = CastConnectionManager.class.getSimpleName();

    private Context context;
    private MediaRouteSelector mediaRouteSelector;
    private MediaRouter mediaRouter;
    private MediaRouter.Callback mediaRouterCallback;
    private CastDevice selectedDevice;
    private GoogleApiClient apiClient;
    private boolean applicationStarted;
    /**
     * Only written by setWaitingForReconnect and reset to false in teardown.
     */
    private boolean waitingForReconnect;
    private String sessionId;
    private CastBowlingChannel castBowlingChannel;
    private CastBowlingController controller;


    /**
     * Initialize MediaRouter
     */
    public CastConnectionManager(Context context, CastBowlingController controller) {
        this.context = context;
        this.controller = controller;
        setUpMediaRouter();
    }

    private void setUpMediaRouter() {
         // Configure Cast device discovery
        mediaRouter = MediaRouter.getInstance(context);
        // Only routes whose devices can run the receiver app named by the app id string are
        // offered.
        mediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(
                        CastMediaControlIntent.categoryForCast(
                                context.getResources().getString(R.string.app_id)
                        )
                )
                .build();
        mediaRouterCallback = new CastBowlingMediaRouterCallback(this);
    }

    /**
     * Send a text message to the receiver
     */
    void sendCommand(String command) {
        // Sending with empty data gives a bare command, so shoot becomes {"command":"shoot"}.
        sendCommandWithData(command, "");
    }

    void sendCommandWithData(String command, String data) {
        // The data text is pasted unchanged after the command field, so it must be empty or start
        // with a comma; the command itself is not escaped and must not contain quotes.
        sendMessageToReceiver("{\"command\":\"" + command + "\"" + data + "}");

    }


    public void setSelectedDevice(CastDevice device) {
        selectedDevice = device;
    }

    /**
     * Start the receiver app
     */
    public void launchReceiver() {
        // Requires setSelectedDevice to have been called with the chosen device, since the options
        // are built from it.
        try {
            Cast.Listener castListener = new Cast.Listener() {

                @Override
                public void onApplicationDisconnected(int errorCode) {
                    Log.d(TAG, "application has stopped");
                    // A receiver app that stops on its own side clears the whole session, the same
                    // as leaving the route.
                    teardown();
                }

            };
            // Connect to Google Play services
            ConnectionCallbacks connectionCallbacks = new ConnectionCallbacks(this);
            ConnectionFailedListener connectionFailedListener = new ConnectionFailedListener(this);
            Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions
                    .builder(selectedDevice, castListener);

            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(Cast.API, apiOptionsBuilder.build())
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .build();

            // Connecting is asynchronous; the result is reported later to the connection callbacks
            // and failure listener.
            apiClient.connect();
        } catch (Exception e) {
            // Any failure while building or connecting is only logged, leaving the previous client
            // field in place.
            Log.e(TAG, "Failed launchReceiver", e);
        }
    }

    /**
     * Tear down the connection to the receiver
     */
    public void teardown() {
        Log.d(TAG, "teardown");
        if (apiClient != null) {
            // The receiver app is only stopped and the channel only unregistered while the client
            // is still connected; the started flag is cleared in every case.
            if (isApplicationStarted()) {
                if (apiClient.isConnected()) {
                    try {
                        // The app is stopped before the message callbacks are removed, both using
                        // the same client and session id.
                        Cast.CastApi.stopApplication(apiClient, getSessionId());
                        if (getCastBowlingChannel() != null) {
                            Cast.CastApi.removeMessageReceivedCallbacks(
                                    apiClient,
                                    getCastBowlingChannel().getNamespace());
                            setCastBowlingChannel(null);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "Exception while removing channel", e);
                    }
                }
                setApplicationStarted(false);
            }
            // Also before the receiver app has started, so no services connection is left open.
            apiClient.disconnect();
            apiClient = null;
        }
        // These are reset even when there was no client, so teardown can be called repeatedly and
        // leaves a clean state.
        selectedDevice = null;
        setWaitingForReconnect(false);
        setSessionId(null);
    }

    /**
     * Accessor for the api client
     */
    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Accessor for the connection state
     */
    public boolean isWaitingForReconnect() {
        return waitingForReconnect;
    }

    /**
     * Setter for the connection state
     */
    public void setWaitingForReconnect(boolean waitingForReconnect) {
        this.waitingForReconnect = waitingForReconnect;
    }

    /**
     * Accessor for the channel
     */
    public CastBowlingChannel getCastBowlingChannel() {
        return castBowlingChannel;
    }

    /**
     * Setter for the channel
     */
    public void setCastBowlingChannel(CastBowlingChannel castBowlingChannel) {
        this.castBowlingChannel = castBowlingChannel;
    }

    /**
     * Accessor for the session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Setter for the session id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Accessor for whether receiver app is started or not
     */
    public boolean isApplicationStarted() {
        return applicationStarted;
    }

    /**
     * Setter for whether receiver app is started or not
     */
    public void setApplicationStarted(boolean applicationStarted) {
        this.applicationStarted = applicationStarted;
    }

    /**
     * Send a text message to the receiver
     */
    private void sendMessageToReceiver(String message) {
        // Without a client or channel the message is dropped and logged; no queue or retry exists.
        if (apiClient != null && castBowlingChannel != null) {
            try {
                PendingResult<Status> result = Cast.CastApi.sendMessage(
                        apiClient,
                        castBowlingChannel.getNamespace(),
                        message);

                // Delivery is checked asynchronously and a failed send is only logged.
                result.setResultCallback(new ResultCallback<Status>() {

                    @Override
                    public void onResult(Status result) {
                        if (!result.isSuccess()) {
                            Log.e(TAG, "Sending message failed");
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Exception while sending message", e);
            }
        } else {
            Log.e(TAG, "Api client or channel not available to send: " + message);
        }
    }

    public MediaRouteSelector getRouteSelector() {
        return mediaRouteSelector;
    }

    public String getAppId() {
        return context.getString(R.string.app_id);
    }

    public void startDiscovery() {
        // Active scanning is requested so devices appear while the activity is resumed; the same
        // callback object is removed by endDiscovery.
        mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }

    public void endDiscovery() {
        mediaRouter.removeCallback(mediaRouterCallback);
    }

    public String getProtocol() {
        return context.getString(R.string.protocol);
    }

    public void forwardMessage(String message) {
        // Incoming receiver text goes straight to the controller, which parses it and switches the
        // screen.
        controller.handleMessage(message);
    }

}
