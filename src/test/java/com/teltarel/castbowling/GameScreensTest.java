/*
 * Exercises the screens shown while connected. Setup builds MainActivity, connects through the
 * Cast button with earlier messages cleared, and settles the screen. Each test then acts on views
 * or sends accelerometer samples through Robolectric, and compares the exact messages the receiver
 * got. Helpers click views by id, dispatch touches at a fixed y, switch screens by sending a
 * receiver state command, and play a roll as a press on the shoot button around a series of
 * samples.
 */
package com.teltarel.castbowling;

import static com.teltarel.castbowling.CastConnectionTest.castButton;
import static com.teltarel.castbowling.CastConnectionTest.command;
import static com.teltarel.castbowling.CastConnectionTest.connect;
import static com.teltarel.castbowling.CastConnectionTest.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.cast.CastDevice;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

/** The waiting room, bowling and game-over screens, with the stand-in receiver connected. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    /**
     * Each row is one accelerometer reading {x, y, z} in m/s². Here y climbs from 10 to 19 and
     * falls back, and the tests expect this to send one shoot.
     */
    private static final float[][] STRAIGHT_ROLL = { { 0, 10, -2 }, { 0, 15, -4 }, { 0, 19, 1 }, { 0, 15, 4 }, { 0, 10, 0 } };
    /**
     * Here y drops to 0.3 m/s², near free fall. The tests expect no shoot for this roll and a
     * vibration instead.
     */
    private static final float[][] DROPPED_BALL = { { 0, 8, 0 }, { 0, 2, 0 }, { 0, 0.3f, 0 }, { 0, 4, 0 }, { 0, 9, 0 } };

    private ActivityController<MainActivity> controller;
    private CastDevice receiver;

    @Before
    public void connectToReceiver() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        receiver = connect(controller.get());
        screen(controller.get());
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
    }

    private static void touch(View view, int action, float x) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; only the
        // action and x vary here, and y stays at 50.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
    }

    private void show(String state) {
        receiver.sendMessageToApp(command(state));
        screen(controller.get());
    }

    private void roll(float[][] samples) {
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager may have no accelerometer, so one is added on the first roll
        // and reused by later rolls.
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        View shoot = controller.get().findViewById(R.id.buttonShoot);
        // The shoot button is held down for the whole roll, and every reading arrives between
        // ACTION_DOWN and ACTION_UP.
        touch(shoot, MotionEvent.ACTION_DOWN, 10);
        for (float[] sample : samples) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(sample).setTimestamp(1).build());
        }
        touch(shoot, MotionEvent.ACTION_UP, 10);
    }

    @Test
    public void readySendsAndStoresName() throws Exception {
        EditText name = controller.get().findViewById(R.id.editTextName);
        name.setText("Ann");
        click(R.id.buttonReady);
        assertEquals(List.of("{\"command\":\"senderName\", \"params\":{\"name\": \"Ann\"}}", command("senderReady")),
                receiver.getReceivedMessages());

        name.setText("A\"nn");
        click(R.id.buttonReady);
        // Parsing the third message as JSON checks that the quote in the name is escaped, not just
        // that the text appears.
        assertEquals("A\"nn", new JSONObject(receiver.getReceivedMessages().get(2)).getJSONObject("params").getString("name"));

        // Recreating tears the connection down but leaves the route selected: Cast unselects, then connects.
        controller.recreate();
        castButton(controller.get()).performClick();
        connect(controller.get());
        screen(controller.get());
        assertEquals("A\"nn", ((EditText) controller.get().findViewById(R.id.editTextName)).getText().toString());
    }

    @Test
    public void emptyNameShowsErrorAndNewGameSends() {
        EditText name = controller.get().findViewById(R.id.editTextName);
        click(R.id.buttonReady);
        // Ready with an empty field sets an error and sends nothing, while New Game sends without
        // needing a name.
        assertNotNull(name.getError());
        assertEquals(List.of(), receiver.getReceivedMessages());

        click(R.id.buttonNewGame);
        assertEquals(List.of(command("newGame")), receiver.getReceivedMessages());
    }

    @Test
    public void gameOverNewGameSends() {
        show("game_over");
        click(R.id.buttonNewGame);
        assertEquals(List.of(command("newGame")), receiver.getReceivedMessages());
    }

    @Test
    public void bowlingButtonsAndSwipeSendCommands() {
        show("your_turn");
        click(R.id.buttonSwitch);
        View swipe = controller.get().findViewById(R.id.buttonSwipeAim);
        touch(swipe, MotionEvent.ACTION_DOWN, 100);
        touch(swipe, MotionEvent.ACTION_MOVE, 100);
        // The swipe moves 40 pixels, from x 100 to 140, and the expected aim message reports this
        // as delta 0.200000, printed with six decimals.
        touch(swipe, MotionEvent.ACTION_MOVE, 140);
        touch(swipe, MotionEvent.ACTION_UP, 140);
        click(R.id.buttonResetPins);
        click(R.id.buttonDumpStats);

        assertEquals(List.of(command("switchAim"), "{\"command\":\"aim\", \"params\":{\"delta\": 0.200000}}",
                command("resetPins"), command("dumpStats")), receiver.getReceivedMessages());
    }

    @Test
    public void straightRollShootsAndDroppedBallVibrates() {
        ShadowVibrator vibrator = shadowOf(CastBowlingApplication.getInstance().getVibrator());
        show("your_turn");

        roll(STRAIGHT_ROLL);
        assertEquals(List.of(command("shoot")), receiver.getReceivedMessages());
        assertNull(vibrator.getPattern());

        roll(DROPPED_BALL);
        // The dropped ball adds no message, so the list still holds only the first roll's shoot.
        assertEquals(List.of(command("shoot")), receiver.getReceivedMessages());
        // The pattern {0, 50, 100, 50} means no delay, 50 ms on, 100 ms off and 50 ms on, and
        // repeat -1 means it plays once.
        assertArrayEquals(new long[] { 0, 50, 100, 50 }, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
    }

    @Test
    public void rollOnSecondTurnShootsOnce() {
        // Showing the bowling screen twice, with another screen in between, must still give
        // exactly one shoot for one roll.
        show("your_turn");
        show("other_turn");
        show("your_turn");

        roll(STRAIGHT_ROLL);

        assertEquals(List.of(command("shoot")), receiver.getReceivedMessages());
    }
}
