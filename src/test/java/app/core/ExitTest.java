/*
 * Checks the two endings of a game. Leaving the main menu, by a tap at the top right or key -8,
 * shows an AdScreen, and the MIDlet keeps its context until the ad closes. A sensor the game
 * cannot open shows an Alert whose Close command ends the MIDlet.
 */
package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

import ads.AdScreen;
import app.Midp;
import app.core.com.renderedideas.game.CoreGame;

/** The ways the game ends. */
public class ExitTest {

    @Test
    public void theCloseButtonOrBackOnTheMainMenuShowTheHouseAdThenEndTheMIDlet() throws Exception {
        // Midp.start returns at once if a device is already up, so each test may call it.
        Midp.start(320, 240);
        for (int way = 0; way < 2; way++) {
            CoreGame game = new CoreGame();
            game.manager.switchView("menuView");
            game.frames(40);
            if (way == 0) {
                game.tap(300, 10);
            } else {
                game.key(-8);
            }
            AdScreen ad = (AdScreen) game.current();
            assertNotNull(MIDletBridge.getMIDletContext(game.midlet));
            ad.close();
            assertNull("ended", MIDletBridge.getMIDletContext(game.midlet));
        }
    }

    @Test
    public void aSensorThatCannotBeOpenedShowsTheAlertWhoseCloseEndsTheMIDlet() throws Exception {
        Midp.start(320, 240);
        // Set before CoreGame so its start finds the sensor refused; cleared at the end so later
        // games can open it.
        org.microemu.cldc.sensor.Connection.denied = true;
        CoreGame game = new CoreGame();
        Alert alert = (Alert) game.current();
        game.midlet.commandAction(new Command("Close", Command.OK, 1), alert);
        assertNull("ended", MIDletBridge.getMIDletContext(game.midlet));
        org.microemu.cldc.sensor.Connection.denied = false;
    }
}
