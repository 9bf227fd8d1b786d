package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;

/** The menus by keys, on the keypad device (stubs/keypad): the selector and its stops. */
public class KeypadMenuTest {

    static CoreGame game;

    @BeforeClass
    public static void start() throws Exception {
        Midp.start("keypad/device.xml");
        game = new CoreGame();
        RunTest.game = game;
    }

    @Test
    public void upAndDownWalkTheFiveStopsAndFireOpensTheOption() throws Exception {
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

    @Test
    public void thePauseAndGameOverMenusByKeys() throws Exception {
        game.manager.switchView("cityView");
        game.frames(2).key(-5);
        RunTest.until(201);
        game.key(-7);
        assertEquals(605, GameManager.spareCounter);
        int[] down = {606, 607, 605};
        for (int stop : down) {
            game.key(-2);
            assertEquals(stop, GameManager.spareCounter);
        }
        game.key(-1);
        assertEquals(607, GameManager.spareCounter);
        game.key(-1);
        game.key(-5);
        assertEquals("restart", 205, RunTest.state());
        RunTest.until(201);
        game.key(-7);
        game.key(-5);
        assertEquals("resume", 201, RunTest.state());
        RunTest.crash();
        assertEquals("on the name button", 608, GameManager.spareCounter);
        game.key(-5);
        assertTrue(game.current() instanceof TextBox);
    }
}
