package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

import ads.AdScreen;
import app.Midp;
import app.core.com.renderedideas.game.CoreGame;

/** The way out of the game. */
public class ExitTest {

    @Test
    public void theCloseButtonOrBackOnTheMainMenuShowTheHouseAdThenEndTheMIDlet() throws Exception {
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
}
