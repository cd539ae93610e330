package com.teltarel.castbowling.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface defining the handlers for receiver command messages
 *
 */
public interface CastActionDelegate {

    /**
     * Maps the receiver's "command" string to a screen; ERROR stands for anything unknown.
     */
    enum Type {
        WAITING_ROOM("waiting_room"),
        MY_TURN("your_turn"),
        OTHER_TURN("other_turn"),
        GAME_OVER("game_over"),
        ERROR(null);

        private String command;

        Type(String command) {
            this.command = command;
        }

        public static Type fromMessage(String message) {
            Type result;
            try {
                // Invalid JSON or a missing "command" key throws JSONException and yields ERROR.
                String command = new JSONObject(message).getString("command");
                result = ERROR;
                for (Type t : Type.values()) {
                    // ERROR is skipped because its command is null; matching is exact and
                    // case-sensitive, e.g. {"command":"your_turn"} gives MY_TURN.
                    if ((t != ERROR) && t.command.equals(command)) {
                        result = t;
                        break;
                    }
                }
            } catch (JSONException ex) {
                result = ERROR;
            }
            return result;
        }
    }

    /**
     * Command that starts the Waiting Room screen
     */
	public void onWaitingRoom();

    /**
     * Command that starts the Other Players turn screen
     */
	public void onOtherTurn();

    /**
     * Command that starts the Player turn screen
     */
	public void onMyTurn();

    /**
     * Command that starts the Game Over screen
     */
	public void onGameOver();
}
