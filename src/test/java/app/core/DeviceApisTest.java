package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.MeasurementRange;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.mid.ui.gestures.GestureRegistrationManager;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;
import app.core.com.renderedideas.game.MainCanvas;

/** The optional device APIs, through their stand-ins: gestures and the accelerometer. */
public class DeviceApisTest {

    static CoreGame game;

    @BeforeClass
    public static void start() throws Exception {
        Midp.start(320, 240);
        game = new CoreGame();
    }

    @Test
    public void dragsBecomeSwipesByTheLargerAxisPastTenPixels() {
        // The gesture controller must exist before any drag, since CoreGame's start probes for it.
        assertNotNull("probed at start", GestureController.instance);
        MainCanvas canvas = game.midlet.gameCanvas;
        Vector<Integer> codes = game.recordKeys();
        // Only drags past ten pixels on their larger axis count, so {10, 0} and {0, -10} give
        // nothing. The equal-axis drags {12, 12} and {-12, -12} give 121 and 120, the same codes
        // as {0, 11} and {3, -11}, so a tie goes to the vertical axis.
        int[][] drags = {{11, 0}, {-11, 5}, {0, 11}, {3, -11}, {10, 0}, {0, -10}, {12, 12}, {-12, -12}};
        for (int[] drag : drags) {
            GestureRegistrationManager.drag(canvas, drag[0], drag[1]);
        }
        game.midlet.gameCanvas = canvas;
        assertEquals(Arrays.asList(119, 118, 121, 120, 121, 120), codes);
    }

    @Test
    public void aSwipeGoesToHandleSwipeAndNotToTheView() throws Exception {
        game.manager.switchView("helpView");
        // 119, the code the rightward drag above produced, leaves the help screen in place, while
        // 103 returns to the menu.
        game.midlet.gameCanvas.processKey(119);
        assertEquals("HelpScreen", game.view());
        game.midlet.gameCanvas.processKey(103);
        assertEquals("MenuView", game.view());
    }

    private static Data[] sample(int type, double x, double y, double z) {
        // Every channel reports the range -20 to 20, which the MIDlet copies into accelMin and
        // accelMax.
        ChannelInfo info = new ChannelInfo(type, new MeasurementRange[] {new MeasurementRange(-20, 20)});
        double[] values = {x, y, z};
        Data[] data = new Data[3];
        for (int i = 0; i < 3; i++) {
            // Each axis gets one Data carrying its value both as a double and truncated to an int.
            data[i] = new Data(info, new double[] {values[i]}, new int[] {(int) values[i]});
        }
        return data;
    }

    @Test
    public void samplesOfDoublesOrIntsReachTheMIDlet() throws Exception {
        boolean open = false;
        // Polls up to 100 times at 20 ms, about two seconds, until the connection accepts a
        // sample, which happens only once the game has opened the sensor.
        for (int i = 0; i < 100 && !(open = org.microemu.cldc.sensor.Connection.hand(sample(1, 0.5, -1.5, 9.75))); i++) {
            Thread.sleep(20);
        }
        assertTrue("the sensor opened at start", open);
        assertEquals(0.5, game.midlet.accelX, 0);
        assertEquals(-1.5, game.midlet.accelY, 0);
        assertEquals(9.75, game.midlet.accelZ, 0);
        assertEquals(-20, game.midlet.accelMin, 0);
        assertEquals(20, game.midlet.accelMax, 0);
        // A second sample of type 2 must also reach the MIDlet; its whole values read the same as
        // doubles or ints.
        org.microemu.cldc.sensor.Connection.hand(sample(2, 3, 4, -5));
        assertEquals(3, game.midlet.accelX, 0);
        assertEquals(-5, game.midlet.accelZ, 0);
    }
}
