// Stand-in for the Nokia gesture API (com.nokia.mid.ui.gestures): one drag, by its distances.
package com.nokia.mid.ui.gestures;

public class GestureEvent {

    private final int dragDistanceX;
    private final int dragDistanceY;

    GestureEvent(int dragDistanceX, int dragDistanceY) {
        this.dragDistanceX = dragDistanceX;
        this.dragDistanceY = dragDistanceY;
    }

    public int getDragDistanceX() {
        return dragDistanceX;
    }

    public int getDragDistanceY() {
        return dragDistanceY;
    }
}
