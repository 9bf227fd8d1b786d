/*
 * Drives the survival mode end to end through the Game harness: starting a run, distance counting
 * and map wrapping, paid revives after a fall, and the game-over screen's name entry, score post
 * and exits. All tests share one started game and the static fields of GameplayScreen and
 * GameData, so each test sets coins, coinsThisRun or topScore itself before asserting on them.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Midp;
import app.core2.com.renderedideas.platform.Storage;

public class SurvivalTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /** The index of the spawn marker the player waits at, found from the map's offset. */
    private static int spawnIndex(GameplayScreen game) {
        for (int i = 0; i < game.spawnPoints.length; i++) {
            // A marker matches when it lies 96 pixels right of the map offset; for example, a
            // marker at x 296 matches offsetX 200.
            if (game.spawnPoints[i].x - 96 == game.tileMap.offsetX) {
                return i;
            }
        }
        // -1 means no marker matched, which the callers' range checks reject.
        return -1;
    }

    private static void fall(GameplayScreen game) {
        // Moving the level to y 400 and running one frame is how these tests cause a fall.
        game.gameLevel.position.y = 400;
        Game.frames(1);
    }

    @Test
    public void runStartsAtASpawnMarkerWrapsAndCountsTheDistance() {
        GameData.changeScreen(1000);
        Game.frames(1);
        Game.tap(120, 176);
        Game.frames(2);
        GameplayScreen game = Game.play();
        assertEquals(4, game.spawnPoints.length);
        int spawn = spawnIndex(game);
        // Four markers exist, but the run must start at one of the first three.
        assertTrue(spawn >= 0 && spawn < 3);
        Game.tap(60, 200);
        // Zeroed so the end-of-run check compares against this run's distance alone.
        GameData.topScore = 0;
        Game.until(10, () -> false);
        // Ten frames at 4 units each, divided by 100, gives 0.4.
        assertEquals(10 * 4 / 100F, GameplayScreen.distance, 0.001);
        // Puts the offset 242 short of the map width so that, within 60 frames, it should wrap
        // back below 100.
        game.tileMap.offsetX = game.tileMap.width() - 240 - 2;
        Game.until(60, () -> game.tileMap.offsetX < 100);
        assertTrue(game.tileMap.offsetX < 100);
        Game.auto(200, () -> false);
        assertEquals(100, GameplayScreen.gameState);
        assertEquals((int) GameplayScreen.distance, GameData.topScore);
    }

    @Test
    public void reviveNeedsMoreCoinsThanItsCostThenPaysAndDoublesIt() {
        GameplayScreen game = Game.load(1);
        GameData.totalCoins = 10;
        // Ten coins are refused; eleven pays the cost of 10 and leaves the 1 checked below.
        assertFalse(GameplayScreen.canRevive());
        Game.auto(30, () -> false);
        GameData.totalCoins = 11;
        GameplayScreen.coinsThisRun = 0;
        float distance = GameplayScreen.distance;
        fall(game);
        assertEquals(1100, GameplayScreen.gameState);
        Game.tap(72, 274);
        assertEquals(100, GameplayScreen.gameState);
        assertEquals(1, GameData.totalCoins);
        assertEquals("1", Storage.read("StoredCoins"));
        assertFalse(GameplayScreen.playerReleased);
        assertTrue(spawnIndex(game) >= 0 && spawnIndex(game) < 3);
        assertEquals(distance, GameplayScreen.distance, 0);

        GameData.totalCoins = 20;
        // After one paid revive the cost has doubled to 20, so 20 coins are now too few.
        assertFalse(GameplayScreen.canRevive());
        for (int i = 0; i < 4; i++) {
            GameData.totalCoins = 1000000;
            fall(game);
            Game.tap(72, 274);
            assertTrue(spawnIndex(game) >= 0 && spawnIndex(game) < 3);
        }
        GameData.totalCoins = 1000;
        GameplayScreen.coinsThisRun = 3;
        fall(game);
        Game.tap(168, 274);
        assertEquals(500, GameplayScreen.gameState);
        // Declining the revive ends the run and stores the 1000 coins plus this run's 3.
        assertEquals("1003", Storage.read("StoredCoins"));
        Game.tap(120, 208);
        Game.frames(1);
        assertEquals(700, GameplayScreen.gameState);
        Game.enter();
    }

    @Test
    public void gameOverNamePostRankAndQuit() throws Exception {
        GameplayScreen game = Game.load(1);
        GameData.totalCoins = 0;
        Game.auto(20, () -> false);
        GameplayScreen.coinsThisRun = 3;
        fall(game);
        assertEquals(500, GameplayScreen.gameState);
        assertEquals("the run's coins are kept", "3", Storage.read("StoredCoins"));
        // Names are cut to eight characters.
        assertEquals("Alexandr", enterName("Alexandria"));
        assertEquals("Alexandr", Storage.read("userName"));
        // A blank entry keeps the previous name, and an all-caps entry comes back as the stored
        // spelling.
        assertEquals("Alexandr", enterName("  "));
        assertEquals("Alexandr", enterName("ALEXANDR"));
        assertEquals("Bo", enterName("Bo"));

        Game.tap(192, 256);
        assertTrue(Midp.requests.lastElement().contains("value=" + (int) GameplayScreen.distance + "&"));
        // Set before the tap so the saved value can be told apart.
        GameData.topScore = 77;
        Game.tap(48, 256);
        assertEquals("77", Storage.read("topScore"));
        Game.frames(1);
        assertTrue(Game.current() instanceof HighScoreScreen);
        Game.frames(1);

        game = Game.load(1);
        fall(game);
        Game.tap(120, 256);
        Game.frames(1);
        assertTrue(Game.current() instanceof MainMenu);
    }

    /** Taps the name button, types the name into the TextBox the next frame opens, and OKs it. */
    private static String enterName(String name) throws Exception {
        // Waits for any earlier TextBox to close so the one found below is new.
        while (Game.midlet.display.getCurrent() instanceof TextBox) {
            Thread.sleep(10);
        }
        Game.tap(120, 112);
        // The frame runs on its own thread so this thread can fill in and OK the TextBox it opens;
        // join waits for it before the name is read.
        Thread frame = new Thread(() -> Game.frames(1));
        frame.start();
        while (!(Game.midlet.display.getCurrent() instanceof TextBox)) {
            Thread.sleep(10);
        }
        TextBox box = (TextBox) Game.midlet.display.getCurrent();
        box.setString(name);
        Game.midlet.commandAction(new Command("OK", Command.OK, 1), box);
        frame.join();
        return GameData.userName;
    }
}
