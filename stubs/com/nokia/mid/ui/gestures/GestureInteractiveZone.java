// Stand-in for the Nokia gesture API (com.nokia.mid.ui.gestures), which MicroEmulator lacks:
// only the members the games call. A zone names the gestures it takes.
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {

    public static final int GESTURE_DRAG = 4;

    final int gestures;

    public GestureInteractiveZone(int gestures) {
        this.gestures = gestures;
    }
}
