/*
 * Plays the menus by keys on the keypad device, sharing one CoreGame with RunTest's helpers.
 * GameManager's selector stop is checked after each key: the main menu walks stops 601 to 605 with
 * wrap-around, the pause menu 605 to 607, and the game-over menu starts on 608. The last test
 * types through MicroEmulator's input method into the name box and the feedback form, and works
 * their soft keys.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;
import app.core.com.renderedideas.game.MainCanvas;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEInputMethod;

/** The menus by keys, on the keypad device (stubs/keypad): the selector and its stops. */
public class KeypadMenuTest {

    static CoreGame game;

    @BeforeClass
    public static void start() throws Exception {
        Midp.start("keypad/device.xml");
        game = new CoreGame();
        // RunTest's static helpers used below play on this game.
        RunTest.game = game;
    }

    @Test
    public void upAndDownWalkTheFiveStopsAndFireOpensTheOption() throws Exception {
        game.manager.switchView("menuView");
        game.frames(40);
        assertEquals(601, GameManager.selectorStop);
        assertEquals("the selector is drawn", 0xffd700, game.pixel(252 - 8, 69 + 8));
        for (int stop = 602; stop <= 605; stop++) {
            game.key(-2);
            assertEquals(stop, GameManager.selectorStop);
        }
        game.key(-2);
        assertEquals("wraps down", 601, GameManager.selectorStop);
        game.key(-1);
        assertEquals("wraps up", 605, GameManager.selectorStop);
        game.key(-1);
        // Two ups from 605 reach 603, which fire opens as the help screen. -6 then goes back, and
        // -6 on the menu makes the page request.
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
        // -7 opens the pause menu with its selector on 605.
        game.key(-7);
        assertEquals(605, GameManager.selectorStop);
        // Down from 607 wraps to 605, so the pause menu has three stops.
        int[] down = {606, 607, 605};
        for (int stop : down) {
            game.key(-2);
            assertEquals(stop, GameManager.selectorStop);
        }
        game.key(-1);
        assertEquals(607, GameManager.selectorStop);
        game.key(-1);
        // Up from 607 reaches 606, where fire restarts the run.
        game.key(-5);
        assertEquals("restart", 205, RunTest.state());
        RunTest.until(201);
        game.key(-7);
        // Fire on 605 resumes the run.
        game.key(-5);
        assertEquals("resume", 201, RunTest.state());
        RunTest.crash();
        assertEquals("on the name button", 608, GameManager.selectorStop);
        game.key(-5);
        assertTrue(game.current() instanceof TextBox);
    }

    /** Keyboard keys as MicroEmulator's window hands them to the device: to the button of that key or char. */
    private static void type(int key, String chars) throws Exception {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (char c : chars.toCharArray()) {
            // The anonymous AWT component serves only as the event source a KeyEvent needs.
            // getButton maps the key code and char to a device button, which is pressed and
            // released once per char.
            J2SEButton button = input.getButton(new KeyEvent(new java.awt.Component() { }, KeyEvent.KEY_PRESSED, 0, 0, key, c));
            input.buttonPressed(button, c);
            input.buttonReleased(button, c);
        }
        game.current();
    }

    @Test
    public void theNameBoxAndTheFeedbackFormTakeTypedTextAndTheSoftKeys() throws Exception {
        RunTest.play();
        RunTest.crash();
        game.key(-5);
        TextBox box = (TextBox) game.current();
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).paintControls(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB).getGraphics());
        // Six backspaces empty the name box's preset text before typing.
        type(KeyEvent.VK_BACK_SPACE, "\b\b\b\b\b\b");
        type(KeyEvent.VK_UNDEFINED, "Ann Bo");
        assertEquals("Ann Bo", box.getString());
        // F1 with no char presses the soft key that accepts the name and returns to the canvas.
        type(KeyEvent.VK_F1, "" + KeyEvent.CHAR_UNDEFINED);
        assertTrue(game.current() instanceof MainCanvas);
        assertEquals("Ann Bo", GameManager.topName);
        game.key(-5);
        ((TextBox) game.current()).setString("");
        // An empty name is not taken, so topName keeps the last one.
        type(KeyEvent.VK_F1, "" + KeyEvent.CHAR_UNDEFINED);
        assertEquals("Ann Bo", GameManager.topName);
        game.midlet.showFeedbackForm();
        Form form = (Form) game.current();
        type(KeyEvent.VK_UNDEFINED, "ok");
        type(KeyEvent.VK_F1, "" + KeyEvent.CHAR_UNDEFINED);
        // The form's text goes into the mail request as its body.
        assertTrue(Midp.requests.contains("mailto:support@studio.example?body=ok"));
        game.midlet.showFeedbackForm();
        game.current();
        // F2 dismisses the form and returns to the canvas.
        type(KeyEvent.VK_F2, "" + KeyEvent.CHAR_UNDEFINED);
        assertTrue(game.current() instanceof MainCanvas);
    }
}
