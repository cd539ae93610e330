/*
 * Drives MainActivity under Robolectric through the action bar's Cast button and checks the Cast
 * connection's life cycle. Its static helpers, also used by the other test classes, build receiver
 * commands, read the fragment shown once the main looper idles, find the Cast button's view, fetch
 * the application's connection manager and connect. The tests cover the launch with its name
 * resend, screen switches driven by receiver commands, three ways to tear down, a failed
 * connection and a reconnect after suspension.
 */
package com.teltarel.castbowling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.teltarel.castbowling.cast.CastConnectionManager;
import com.teltarel.castbowling.cast.ConnectionCallbacks;
import com.teltarel.castbowling.settings.SettingsManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Connect, the receiver's state commands and Disconnect, through the Cast button. */
@RunWith(RobolectricTestRunner.class)
public class CastConnectionTest {

    static String command(String name) {
        // Builds a command with no params; for example, command("your_turn") gives
        // {"command":"your_turn"}. Messages are compared as exact strings, so the spacing must
        // match what the app sends.
        return "{\"command\":\"" + name + "\"}";
    }

    static Fragment screen(Activity activity) {
        // Idling the main looper first lets pending fragment transactions commit, so the fragment
        // returned is the current one.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static View castButton(Activity activity) {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.media_route_menu_item).getActionView();
    }

    static CastConnectionManager manager() {
        return CastBowlingApplication.getInstance().getConnectionManager();
    }

    /** Presses Cast and returns the stand-in receiver, its messages so far cleared. */
    static CastDevice connect(Activity activity) {
        castButton(activity).performClick();
        // The device is read from the client's Cast options, so this works only once the click has
        // built a client. Clearing its list drops messages sent while connecting, such as the
        // stored name.
        CastDevice receiver = manager().getApiClient().getCastOptions().castDevice;
        receiver.getReceivedMessages().clear();
        return receiver;
    }

    @Test
    public void castButtonLaunchesReceiverAndResendsStoredName() {
        // The name is stored before the activity starts, so connecting resends it as a senderName
        // message, which is the only message expected.
        new SettingsManager(CastBowlingApplication.getInstance()).setNamePreference("Ann");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        castButton(activity).performClick();

        assertTrue(manager().getSessionId().startsWith(activity.getString(R.string.app_id) + "-session-"));
        assertEquals("urn:x-cast:com.teltarel.castbowling", manager().getCastBowlingChannel().getNamespace());
        assertTrue(screen(activity) instanceof WaitingRoomFragment);
        assertEquals(List.of("{\"command\":\"senderName\", \"params\":{\"name\": \"Ann\"}}"),
                manager().getApiClient().getCastOptions().castDevice.getReceivedMessages());
    }

    @Test
    public void receiverStateCommandsSwitchScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CastDevice receiver = connect(controller.get());

        receiver.sendMessageToApp(command("your_turn"));
        assertTrue(screen(controller.get()) instanceof BowlingFragment);
        receiver.sendMessageToApp(command("other_turn"));
        assertTrue(screen(controller.get()) instanceof OtherTurnFragment);
        receiver.sendMessageToApp(command("game_over"));
        assertTrue(screen(controller.get()) instanceof GameOverFragment);
        receiver.sendMessageToApp(command("waiting_room"));
        assertTrue(screen(controller.get()) instanceof WaitingRoomFragment);
        // An unknown command and a plain string that is not JSON must both leave the waiting room
        // shown.
        receiver.sendMessageToApp(command("nope"));
        receiver.sendMessageToApp("your_turn");
        assertTrue(screen(controller.get()) instanceof WaitingRoomFragment);

        // The pause and resume cycle and the recreation together must give exactly two
        // sendStateUpdate requests. After recreation, receiver commands must still switch screens.
        controller.pause().resume();
        controller.recreate();
        assertEquals(List.of(command("sendStateUpdate"), command("sendStateUpdate")), receiver.getReceivedMessages());
        receiver.sendMessageToApp(command("your_turn"));
        assertTrue(screen(controller.get()) instanceof BowlingFragment);
    }

    @Test
    public void teardownStopsReceiverAndDropsLaterCommands() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // The Cast button again, the receiver app stopping, then the activity's destruction.
        for (int way = 0; way < 3; way++) {
            CastDevice receiver = connect(controller.get());
            GoogleApiClient client = manager().getApiClient();
            if (way == 0) {
                castButton(controller.get()).performClick();
            } else if (way == 1) {
                receiver.stopApplication();
                castButton(controller.get()).performClick();
            } else {
                controller.get().finish();
                controller.pause().stop().destroy();
            }

            assertFalse(client.isConnected());
            assertNull(manager().getApiClient());
            CastBowlingApplication.getInstance().getController().startNewGame();
            receiver.sendMessageToApp(command("your_turn"));
            assertEquals(List.of(), receiver.getReceivedMessages());
            assertFalse(screen(controller.get()) instanceof BowlingFragment);
        }
    }

    @Test
    public void failedConnectionTearsDown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        manager().setSelectedDevice(null);
        manager().launchReceiver();

        assertNull(manager().getApiClient());
        assertTrue(screen(activity) instanceof ConnectToCastFragment);

        connect(activity);
        GoogleApiClient client = manager().getApiClient();
        // With the app marked not started, teardown must still disconnect the client.
        manager().setApplicationStarted(false);
        manager().teardown();
        assertFalse(client.isConnected());
    }

    @Test
    public void reconnectAfterSuspensionRegistersChannelWithoutLaunch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CastDevice receiver = connect(activity);
        String sessionId = manager().getSessionId();
        // A fresh ConnectionCallbacks on the same manager is enough, because the reconnect flag
        // and the channel live on the manager and not in the callbacks object.
        ConnectionCallbacks callbacks = new ConnectionCallbacks(manager());

        callbacks.onConnectionSuspended(1);
        assertTrue(manager().isWaitingForReconnect());
        callbacks.onConnected(null);

        assertFalse(manager().isWaitingForReconnect());
        // An unchanged session id shows that onConnected took the reconnect path instead of
        // launching again. The your_turn command then shows that the stored channel was registered
        // again.
        assertEquals(sessionId, manager().getSessionId());
        receiver.sendMessageToApp(command("your_turn"));
        assertTrue(screen(activity) instanceof BowlingFragment);
    }
}
