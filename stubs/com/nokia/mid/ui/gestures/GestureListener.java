// Stand-in for the Nokia gesture API (com.nokia.mid.ui.gestures): the listener that a zone's
// gestures are handed to.
package com.nokia.mid.ui.gestures;

public interface GestureListener {

    void gestureAction(Object container, GestureInteractiveZone zone, GestureEvent event);
}
