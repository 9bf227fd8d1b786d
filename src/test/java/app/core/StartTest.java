/*
 * Starts the MIDlet fresh and waits on the wall clock past the logo, then checks the menu, its
 * music and the stored defaults. It also checks that a later start reads back a changed name.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;
import app.core.com.renderedideas.game.GameStorage;

/** A first start of the MIDlet, and a later one. */
public class StartTest {

    @Test
    public void logoOnWhiteThenTheMenuWithItsMusicAndTheStoredDefaults() throws Exception {
        Midp.start(320, 240);
        CoreGame fresh = new CoreGame().frames(1);
        assertEquals("LogoView", fresh.view());
        assertEquals(0xffffff, fresh.pixel(0, 0));
        // The logo is timed by the clock, not by frames, so the test sleeps over three seconds.
        Thread.sleep(3100);
        fresh.frames(1);
        assertEquals("MenuView", fresh.view());
        assertTrue(GameManager.menuMusicPlaying);
        assertEquals(0x2a3d55, fresh.pixel(238, 78));
        fresh.frames(40);
        assertEquals("the play button slid in", MenuTest.PLAY, fresh.pixel(238, 78));
        assertEquals("Player", GameStorage.read("topName"));
        assertEquals("0", GameStorage.read("topScore"));
        GameStorage.write("topName", "Ann");
        new CoreGame();
        assertEquals("a later start reads the name", "Ann", GameManager.topName);
    }
}
