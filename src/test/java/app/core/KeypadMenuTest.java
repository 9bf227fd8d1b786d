package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;

/** The menu by keys, on the keypad device (stubs/keypad): the selector and its five stops. */
public class KeypadMenuTest {

    @Test
    public void upAndDownWalkTheFiveStopsAndFireOpensTheOption() throws Exception {
        Midp.start("keypad/device.xml");
        CoreGame game = new CoreGame();
        game.manager.switchView("menuView");
        game.frames(40);
        assertEquals(601, GameManager.spareCounter);
        assertEquals("the selector is drawn", 0xffd700, game.pixel(252 - 8, 69 + 8));
        for (int stop = 602; stop <= 605; stop++) {
            game.key(-2);
            assertEquals(stop, GameManager.spareCounter);
        }
        game.key(-2);
        assertEquals("wraps down", 601, GameManager.spareCounter);
        game.key(-1);
        assertEquals("wraps up", 605, GameManager.spareCounter);
        game.key(-1);
        game.key(-1);
        game.key(-5);
        game.frames(40);
        assertEquals("HelpScreen", game.view());
        game.key(-6);
        assertEquals("MenuView", game.view());
        game.key(-6);
        assertTrue("the facebook key", Midp.requests.contains("http://www.facebook.com/ExampleStudio"));
    }
}
