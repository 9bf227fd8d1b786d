/*
 * Plays the game headlessly on a 320x240 touch device through a whole run, then the pause,
 * restart, retry and exit paths. All tests share one CoreGame built once for the class, and read
 * the run's state by reflection from MenuView2's private static "state" field. The play and crash
 * helpers use the static game field, so other test classes assign that field before calling them.
 * until runs frames against real time, because parts of the game move on the clock as well as by
 * frames.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;
import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.GameStorage;

/** A run of the game on the touch device, from Play to game over. */
public class RunTest {

    /**
     * Static so that play, crash and until can drive whatever game another test class assigns
     * here.
     */
    static CoreGame game;

    @BeforeClass
    public static void start() throws Exception {
        // Sets the device size before any MIDlet is built; every tapped and probed coordinate
        // below assumes 320x240.
        Midp.start(320, 240);
        game = new CoreGame();
    }

    static int state() throws Exception {
        // Owner is null because the field is static; the Object is unboxed through the Integer
        // cast.
        return (Integer) CoreGame.get(MenuView2.class, null, "state");
    }

    /** Runs real-time frames until the state is reached. */
    static void until(int wanted) throws Exception {
        // At most 4000 frames, each followed by at least 2 ms of sleep, so a state that never
        // arrives ends in the assertEquals below rather than a hang.
        for (int i = 0; i < 4000 && state() != wanted; i++) {
            game.frames(1);
            Thread.sleep(2);
        }
        assertEquals(wanted, state());
    }

    /** Play from the menu, past loading and the intro. */
    static void play() throws Exception {
        // Switching to cityView starts again from loading, and closeAd dismisses the ad screen
        // shown when a game is left.
        game.manager.switchView("cityView");
        game.closeAd();
        game.frames(2).tap(160, 120);
        until(201);
    }

    static void crash() throws Exception {
        Player player = MenuView2.player;
        // Places an Enemy 15 px up and left of the player, so it touches the player and the run
        // ends in state 203.
        EffectsManager.entities.addElement(new Enemy((int) player.x - 15, (int) player.y - 15, 19));
        until(203);
    }

    @Test
    public void aRunFromLoadingToGameOver() throws Exception {
        // Resets the stored top score so that the value read back at game over comes from this
        // run.
        GameStorage.write("topScore", "0");
        game.manager.switchView("cityView");
        game.frames(1);
        assertEquals(204, state());
        assertEquals("the help image", 0x35506e, game.pixel(5, 5));
        assertEquals("the loading bar", 0xff0000, game.pixel(70, 128));
        game.frames(1);
        assertEquals(206, state());
        assertEquals("Tap To Continue", 0xffffff, game.pixel(110, 122));
        // The tap changes the state at once, without a frame, so taps are handled inside the
        // pointer calls.
        game.tap(160, 120);
        assertEquals(205, state());
        until(201);
        Player player = MenuView2.player;
        assertTrue("holds the left wall", player.x < 60);
        game.tap(160, 120);
        game.frames(30);
        assertTrue("jumped to the right wall", player.x > 260);
        int score = MenuView2.score;
        game.frames(10);
        assertTrue("the score counts up", MenuView2.score > score);
        boolean thrown = false, fallen = false;
        // The flags are OR-ed over every frame because each condition may hold for only a few
        // frames before the run ends.
        for (int i = 0; i < 4000 && state() == 201; i++) {
            game.frames(1);
            thrown |= player.animator.currentAnim == 2;
            fallen |= player.animator.currentAnim == 8 && MenuView2.scrollSpeed == 0;
            Thread.sleep(2);
        }
        assertEquals("a hazard of the map ends the run", 203, state());
        assertTrue(thrown && fallen);
        // One more frame paints the game-over screen before its stored score and pixels are
        // checked.
        game.frames(1);
        assertEquals("the score is stored", "" + MenuView2.score, GameStorage.read("topScore"));
        assertEquals("Player boxes", 0xf0c020, game.pixel(160 - 21, 85));
        assertEquals("Score:N boxes", 0xffffff, game.pixel(160 - 27, 128));
    }

    @Test
    public void pauseResumeRestartAndMenuByTouchKeysAndBack() throws Exception {
        play();
        // The point lies outside the drawn pause button but inside its hit area, which the message
        // says is twice the button's size.
        game.tap(262, 58);
        assertEquals("the pause area is twice the button", 202, state());
        game.frames(1);
        assertEquals(0x404858, game.pixel(5, 5));
        game.tap(115, 55);
        assertEquals(201, state());
        game.key(-7);
        assertEquals(202, state());
        game.key(-8);
        assertEquals(201, state());
        // A second -8 from the running state pauses again, and five frames pass before the restart
        // button is tapped.
        game.key(-8);
        game.frames(5);
        game.tap(103, 104);
        assertEquals("restart", 205, state());
        assertEquals(0, MenuView2.score);
        until(201);
        game.key(-7);
        game.tap(102, 154);
        assertEquals("MenuView", game.view());
    }

    @Test
    public void retryStartsANewRunAndExitReturnsToTheMenu() throws Exception {
        play();
        crash();
        // A name other than the default is set for the game-over taps; it is put back at the end
        // because GameManager.topName is static and other tests read it.
        GameManager.topName = "Ann";
        // Kept so the retry can be checked to load a new background image, not reuse this one.
        GameImage background = GameAssets.backgroundImage;
        game.tap(58, 210);
        assertEquals("retry", 205, state());
        assertEquals(0, MenuView2.score);
        assertNotSame(background, GameAssets.backgroundImage);
        until(201);
        crash();
        game.tap(173, 210);
        assertEquals("MenuView", game.view());
        GameManager.topName = "Player";
    }
}
