/*
 * Stand-in for Google Play services' Cast API, which no registry here serves: the calls this app
 * makes, carried out on the stand-in CastDevice that the client's CastOptions name.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class Cast {

    public static final Object API = new Object();

    private static final int SUCCESS = 0;
    private static final int FAILED = 13;

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public static abstract class Listener {
        public void onApplicationDisconnected(int statusCode) {
        }
    }

    public static final class CastOptions {

        public final CastDevice castDevice;
        public final Listener castListener;

        CastOptions(CastDevice castDevice, Listener castListener) {
            this.castDevice = castDevice;
            this.castListener = castListener;
        }

        public static Builder builder(CastDevice castDevice, Listener castListener) {
            return new Builder(new CastOptions(castDevice, castListener));
        }

        public static final class Builder {

            private final CastOptions options;

            Builder(CastOptions options) {
                this.options = options;
            }

            public CastOptions build() {
                return options;
            }
        }
    }

    public static final class ApplicationConnectionResult {

        private final Status status;
        private final String sessionId;

        ApplicationConnectionResult(Status status, String sessionId) {
            this.status = status;
            this.sessionId = sessionId;
        }

        public Status getStatus() {
            return status;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    public static final class CastApi {

        /**
         * Every launch succeeds at once in this stub; in the Cast API a launch can also fail, and
         * its result arrives later through the callback.
         */
        public static PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId) {
            String sessionId = device(client).launch(applicationId, client.getCastOptions().castListener);
            return new PendingResult<>(new ApplicationConnectionResult(new Status(SUCCESS), sessionId));
        }

        /**
         * Stopping also always reports success in this stub.
         */
        public static PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
            device(client).stop(sessionId);
            return new PendingResult<>(new Status(SUCCESS));
        }

        public static void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callback) throws IOException {
            device(client).setMessageReceivedCallback(namespace, callback);
        }

        public static void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
            setMessageReceivedCallbacks(client, namespace, null);
        }

        public static PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
            boolean received = client.isConnected() && device(client).receive(namespace, message);
            return new PendingResult<>(new Status(received ? SUCCESS : FAILED));
        }

        private static CastDevice device(GoogleApiClient client) {
            return client.getCastOptions().castDevice;
        }
    }
}
