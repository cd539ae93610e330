/*
 * Part of a small replacement for the wiigee gesture recognition library, which no registry here
 * serves: own code written from this app's calls. The id of a recognised gesture is its place in
 * the load order, from 0.
 */
package org.wiigee.event;

public class GestureEvent {

    private final int id;

    public GestureEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
