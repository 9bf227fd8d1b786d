/*
 * Drives the global high-score flow against a loopback score server that is started once for the
 * class and stopped after it. The tests share a static CoreGame and replace it where a fresh start
 * is needed. They clear the "UUID" record store and set MenuView.forceUuidSave themselves, so each
 * test sets its own starting conditions for the id. The reply and reachability of the server are
 * set before each screen is opened or retried.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.LoopbackScores;
import app.Midp;
import app.core.com.renderedideas.game.CoreGame;
import app.core.com.renderedideas.game.GameStorage;

/** Global high scores through a score server on loopback, reached as the HTTP proxy. */
public class ScoresTest {

    static CoreGame game;

    @BeforeClass
    public static void start() throws Exception {
        Midp.start(320, 240);
        game = new CoreGame();
        LoopbackScores.start();
    }

    @AfterClass
    public static void stop() {
        LoopbackScores.stop();
    }

    /**
     * Runs one frame before each check, for up to 300 checks with 10 ms sleeps, which gives the
     * network exchange at least three seconds to change the screen.
     */
    private static void waitFor(int x, int y, int colour) throws Exception {
        for (int i = 0; i < 300 && game.frames(1).pixel(x, y) != colour; i++) {
            Thread.sleep(10);
        }
        assertEquals(colour, game.pixel(x, y));
    }

    @Test
    public void theFirstScoresTapOnAFreshTouchDeviceMakesTheIdAndFetchesTheTable() throws Exception {
        // The write and then the delete leave no stored id, and the new CoreGame below starts from
        // that state.
        GameStorage.write("UUID", "old");
        RecordStore.deleteRecordStore("UUID");
        MenuView.forceUuidSave = false;
        game = new CoreGame();
        game.manager.switchView("menuView");
        game.frames(40).key(-2);
        game.tap(MenuTest.SCORE_SLOT[0], MenuTest.SCORE_SLOT[1]);
        // Reachability is cut off only after the tap, so the screen opened by the tap has to show
        // its unreachable state, which is probed at both bottom corners.
        LoopbackScores.reachable(false);
        game.frames(40);
        waitFor(5, 235, 0xd03030);
        assertEquals("yes", 0x30a030, game.pixel(315, 235));
        StringBuffer table = new StringBuffer();
        // Thirty "name|score|" pairs, scoring 100 down to 71, are followed by "3|", which the
        // assertion below expects shown as the player's rank.
        for (int i = 0; i < 30; i++) {
            table.append("name").append(i).append('|').append(100 - i).append('|');
        }
        LoopbackScores.reply = table.append("3|").toString();
        LoopbackScores.reachable(true);
        // Restores the server, then taps the retry point, and waits for the table's white text.
        game.tap(300, 220);
        waitFor(221, 46, 0xffffff);
        // The id sent must be the one now stored, with the default name and score 0.
        assertTrue(LoopbackScores.request.endsWith("UUID=" + GameStorage.read("UUID") + "&fname=Player&score=0"));
        assertEquals("Your rank: 3", 0xf0c020, game.pixel(121, 223));
        // With a one-entry reply, key -7 brings back the same corner colour as the unreachable
        // case; key -6 then returns to the menu.
        LoopbackScores.reply = "name|1|";
        game.key(-7);
        waitFor(5, 235, 0xd03030);
        game.key(-6);
        assertEquals("MenuView", game.view());
    }

    @Test
    public void theIdIsMadeFromInputOnceTheSeedIsLongOrTheScoreScreenForcesIt() throws Exception {
        // Each tap feeds the id's seed: after two taps nothing is stored yet, the third stores an
        // id that begins with the seed, and a fourth leaves it unchanged.
        RecordStore.deleteRecordStore("UUID");
        MenuView.forceUuidSave = false;
        CoreGame fresh = new CoreGame();
        fresh.tap(1, 1);
        fresh.tap(100, 100);
        assertNull("12 characters", GameStorage.read("UUID"));
        fresh.tap(1, 1);
        String uuid = GameStorage.read("UUID");
        assertTrue(uuid, uuid.startsWith("null1110010011-"));
        fresh.tap(1, 1);
        assertEquals("no second id", uuid, GameStorage.read("UUID"));
        RecordStore.deleteRecordStore("UUID");
        fresh = new CoreGame();
        // With forceUuidSave set, one tap on a fresh game stores an id right away from the shorter
        // seed.
        MenuView.forceUuidSave = true;
        fresh.tap(1, 1);
        assertTrue("forced", GameStorage.read("UUID").startsWith("null11-"));
    }

    @Test
    public void fromGameOverScoresAsksForANameFirstWhileItIsPlayer() throws Exception {
        // RunTest's helpers drive RunTest.game, so it is pointed at this class's game first.
        RunTest.game = game;
        RunTest.play();
        RunTest.crash();
        // While the name is still "Player" the first tap opens a TextBox and the view stays
        // MenuView2; the next tap reaches HighScoreScreen.
        game.tap(60, 175);
        assertTrue(game.current() instanceof TextBox);
        assertEquals("MenuView2", game.view());
        game.tap(60, 175);
        assertEquals("HighScoreScreen", game.view());
    }
}
