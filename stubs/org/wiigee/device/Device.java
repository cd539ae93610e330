/*
 * Part of a small replacement for the wiigee gesture recognition library, which no registry here
 * serves: own code written from this app's calls. While the recognition button is held down it
 * records the accelerometer's samples; on release it reports the loaded gesture nearest to the
 * recording, by dynamic time warping. A gesture file holds one "x y z" sample a line.
 */
package org.wiigee.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import org.wiigee.event.GestureEvent;
import org.wiigee.event.GestureListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Device implements SensorEventListener, View.OnTouchListener {

    private static final String TAG = "wiigee";

    private final SensorManager sensorManager;
    private final List<List<float[]>> gestures = new ArrayList<>();
    private final List<GestureListener> listeners = new ArrayList<>();
    private final List<float[]> recording = new ArrayList<>();

    public Device(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Loads path + ".txt"; a gesture that can't be read keeps its id and matches nothing. */
    public void loadGesture(String path) {
        List<float[]> samples = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path + ".txt"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] values = line.trim().split("\\s+");
                if (values.length == 3) {
                    samples.add(new float[] { Float.parseFloat(values[0]), Float.parseFloat(values[1]),
                            Float.parseFloat(values[2]) });
                }
            }
        } catch (IOException | NumberFormatException e) {
            Log.e(TAG, "Could not load gesture " + path, e);
            samples.clear();
        }
        gestures.add(samples);
    }

    public void addGestureListener(GestureListener listener) {
        listeners.add(listener);
    }

    public void removeGestureListener(GestureListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            recording.clear();
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            sensorManager.unregisterListener(this);
            if (action == MotionEvent.ACTION_UP) {
                recognize();
            }
        }
        // Not consumed, so the button still shows that it is held.
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        recording.add(event.values.clone());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void recognize() {
        int nearest = -1;
        double nearestDistance = Double.POSITIVE_INFINITY;
        for (int id = 0; id < gestures.size(); id++) {
            double distance = distance(recording, gestures.get(id));
            if (distance < nearestDistance) {
                nearest = id;
                nearestDistance = distance;
            }
        }
        if (nearest >= 0) {
            GestureEvent gestureEvent = new GestureEvent(nearest);
            for (GestureListener listener : new ArrayList<>(listeners)) {
                listener.gestureReceived(gestureEvent);
            }
        }
    }

    /** Dynamic time warping distance, per step of the path; infinite when either side is empty. */
    private static double distance(List<float[]> a, List<float[]> b) {
        double[][] cost = new double[a.size() + 1][b.size() + 1];
        for (double[] row : cost) {
            Arrays.fill(row, Double.POSITIVE_INFINITY);
        }
        cost[0][0] = 0;
        for (int i = 1; i <= a.size(); i++) {
            for (int j = 1; j <= b.size(); j++) {
                float[] p = a.get(i - 1);
                float[] q = b.get(j - 1);
                double step = Math.sqrt((p[0] - q[0]) * (p[0] - q[0]) + (p[1] - q[1]) * (p[1] - q[1])
                        + (p[2] - q[2]) * (p[2] - q[2]));
                cost[i][j] = step + Math.min(cost[i - 1][j - 1], Math.min(cost[i - 1][j], cost[i][j - 1]));
            }
        }
        return cost[a.size()][b.size()] / (a.size() + b.size());
    }
}
