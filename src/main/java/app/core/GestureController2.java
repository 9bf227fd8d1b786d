/*
 * Turns drag gestures on the game canvas into key presses. The constructor registers a drag-only
 * zone on the canvas and sets itself as its listener; gestureAction then picks the dominant axis
 * of each drag and passes one of four key codes to the canvas's processKey. unregister removes
 * every zone registered for that canvas.
 */
package app.core;

import app.core.com.renderedideas.game.GameMIDlet;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

class GestureController2 extends GestureController implements GestureListener
{
    GestureController2()
    {
        // Only drag gestures reach gestureAction.
        GestureInteractiveZone gestureZone = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_DRAG);
        GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, gestureZone);
        GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas, this);
    }

    @Override
    public void unregister()
    {
        GestureRegistrationManager.unregisterAll(GameMIDlet.instance.gameCanvas);
    }

    @Override
    public void gestureAction(Object object, GestureInteractiveZone zone, GestureEvent event)
    {
        // What is the primary direction?
        if (Math.abs(event.getDragDistanceX()) > Math.abs(event.getDragDistanceY()))
        {
            // Horizontal drag
            if (Math.abs(event.getDragDistanceX()) > 10)
            {
                // Reached only when the horizontal distance exceeds 10 and is larger than the
                // vertical one; a positive distance sends 119 and a negative one 118.
                if (event.getDragDistanceX() > 0)
                {
                    GameMIDlet.instance.gameCanvas.processKey(119);
                }
                else
                {
                    GameMIDlet.instance.gameCanvas.processKey(118);
                }
            }
        }
        else
        {
            // Vertical drag
            if (Math.abs(event.getDragDistanceY()) > 10)
            {
                // Equal X and Y distances land here; past 10, a positive vertical distance sends
                // 121 and a negative one 120.
                if (event.getDragDistanceY() > 0)
                {
                    GameMIDlet.instance.gameCanvas.processKey(121);
                }
                else
                {
                    GameMIDlet.instance.gameCanvas.processKey(120);
                }
            }
        }
    }
}
