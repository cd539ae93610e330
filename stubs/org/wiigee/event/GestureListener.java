/*
 * Part of a small replacement for the wiigee gesture recognition library, which no registry here
 * serves: own code written from this app's calls.
 */
package org.wiigee.event;

public interface GestureListener {
    void gestureReceived(GestureEvent event);
}
