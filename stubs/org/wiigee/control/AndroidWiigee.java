/*
 * Part of a small replacement for the wiigee gesture recognition library, which no registry here
 * serves: own code written from this app's calls. It recognises gestures from the phone's
 * accelerometer while its recognition button is held.
 */
package org.wiigee.control;

import android.content.Context;
import android.widget.Button;

import org.wiigee.device.Device;
import org.wiigee.event.GestureListener;

public class AndroidWiigee {

    private final Device device;

    public AndroidWiigee(Context context) {
        device = new Device(context);
    }

    public Device getDevice() {
        return device;
    }

    public void addGestureListener(GestureListener listener) {
        device.addGestureListener(listener);
    }

    public void removeGestureListener(GestureListener listener) {
        device.removeGestureListener(listener);
    }

    public void setRecognitionButton(Button button) {
        button.setOnTouchListener(device);
    }
}
