// Stand-in for the Nokia gesture API (com.nokia.mid.ui.gestures). A device's touch layer is not
// rebuilt: this keeps the zones and the listener registered per container, and drag() hands a
// drag to the listener of a container whose zone takes drags, as the device would.
package com.nokia.mid.ui.gestures;

import java.util.Hashtable;
import java.util.Vector;

public class GestureRegistrationManager {

    private static final Hashtable zones = new Hashtable();
    private static final Hashtable listeners = new Hashtable();

    public static boolean register(Object container, GestureInteractiveZone zone) {
        Vector list = (Vector) zones.get(container);
        if (list == null) {
            list = new Vector();
            zones.put(container, list);
        }
        list.addElement(zone);
        return true;
    }

    public static void setListener(Object container, GestureListener listener) {
        listeners.put(container, listener);
    }

    public static void unregisterAll(Object container) {
        zones.remove(container);
    }

    /** Hands a drag of (dx, dy) pixels on the container to its listener; false when none takes it. */
    public static boolean drag(Object container, int dx, int dy) {
        Vector list = (Vector) zones.get(container);
        GestureListener listener = (GestureListener) listeners.get(container);
        for (int i = 0; list != null && listener != null && i < list.size(); i++) {
            GestureInteractiveZone zone = (GestureInteractiveZone) list.elementAt(i);
            if ((zone.gestures & GestureInteractiveZone.GESTURE_DRAG) != 0) {
                listener.gestureAction(container, zone, new GestureEvent(dx, dy));
                return true;
            }
        }
        return false;
    }
}
