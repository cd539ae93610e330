/*
 * Turns user actions into JSON commands for the receiver and turns receiver messages into screen
 * changes on the delegate. It owns the connection manager, which hands incoming text back through
 * handleMessage, and uses the settings manager to remember the player name.
 */
package com.teltarel.castbowling.cast;

import android.content.Context;
import android.util.Log;

import com.teltarel.castbowling.settings.SettingsManager;

import org.json.JSONObject;

import java.util.Locale;

public class CastBowlingController {

    static final String TAG = CastBowlingController.class.getSimpleName();

    private final CastConnectionManager connectionManager;
    private final SettingsManager settingsManager;

    /**
     * Must be set through setCastActionDelegate before any message arrives or onConnected runs,
     * since both call it without a null check.
     */
    private CastActionDelegate handler;

    public CastBowlingController(Context context, SettingsManager settingsManager) {
        this.connectionManager = new CastConnectionManager(context, this);
        this.settingsManager = settingsManager;
    }

    public CastConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void setCastActionDelegate(CastActionDelegate handler) {
        this.handler = handler;
    }

    /**
     * Parses the given JSON message and delegates to handlers
     * @param message to parse in json format
     */
    public void handleMessage(String message) {
        // Messages that are not JSON, lack a command field or carry an unknown command all arrive
        // here as ERROR and are only logged.
        switch(CastActionDelegate.Type.fromMessage(message)) {
            case WAITING_ROOM:
                handler.onWaitingRoom();
                break;
            case MY_TURN:
                handler.onMyTurn();
                break;
            case OTHER_TURN:
                handler.onOtherTurn();
                break;
            case GAME_OVER:
                handler.onGameOver();
                break;
            case ERROR:
                Log.e(TAG, "Did not recognize message: " + message);
                break;
            default:
                break;
        }
    }

    public void switchAim() {
        connectionManager.sendCommand("switchAim");
    }

    public void aim(float dX) {
        // The US locale keeps a dot as decimal separator, which JSON needs. For example a 50 pixel
        // swipe times 0.005 gives dX 0.25 and the message {"command":"aim", "params":{"delta":
        // 0.250000}}.
        connectionManager.sendCommandWithData("aim", String.format(Locale.US, ", \"params\":{\"delta\": %f}", dX));
    }

    public void shoot() {
        connectionManager.sendCommand("shoot");
    }

    public void resetPins() {
        connectionManager.sendCommand("resetPins");
    }

    public void readyToPlay() {
        connectionManager.sendCommand("senderReady");
    }

    public void startNewGame() {
        connectionManager.sendCommand("newGame");
    }

    public void askReceiverForUpdate() {
        connectionManager.sendCommand("sendStateUpdate");
    }

    public void dumpStats() {
        connectionManager.sendCommand("dumpStats");
    }

    public void setName(String name) {
        // The name is saved before sending, so it is kept even when no receiver is connected.
        settingsManager.setNamePreference(name);
        // quote() adds the surrounding double quotes and escapes special characters, so Ann
        // becomes "Ann" inside the params object.
        connectionManager.sendCommandWithData("senderName", String.format(", \"params\":{\"name\": %s}", JSONObject.quote(name)));
    }

    public void onConnected() {
        // The screen goes to the waiting room first, then a stored name is sent again so the
        // receiver knows this player.
        handler.onWaitingRoom();
        if (settingsManager.hasNamePreference()) {
            setName(settingsManager.getNamePreference());
        }
    }

    public String getName() {
        return settingsManager.getNamePreference();
    }
}
