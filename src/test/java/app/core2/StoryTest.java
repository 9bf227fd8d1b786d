/*
 * Plays story levels with hand-stepped frames and Game.auto's simple player: release, scrolling,
 * jumps, hurdles and dashes, falls and respawns, checkpoints, stars, next levels and pause.
 * GameplayScreen, GameCounters, GameFlags, CheckpointObject and GameConfig keep their state in
 * static fields, which the tests set directly, such as gem counts, map offset, player height and
 * level. Each test starts its own level through Game.load or the menu taps, and runToTheEnd moves
 * a level to its clear screen quickly.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core2.com.renderedideas.platform.Platform;
import app.core2.com.renderedideas.platform.Storage;

public class StoryTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /**
     * Scans the entity list for any object of the given class.
     */
    private static boolean hasItem(Class<?> kind) {
        for (int i = 0; i < GameManager.entities.items.size(); i++) {
            if (kind.isInstance(GameManager.entities.items.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Moves the map to just before its end and plays on until the clear screen. */
    private static void runToTheEnd(GameplayScreen game) {
        // With the map offset 250 short of its width, 200 frames are enough to reach the clear
        // state, 600.
        game.tileMap.offsetX = game.tileMap.width() - 250;
        Game.auto(200, () -> GameplayScreen.gameState != 100);
        assertEquals(600, GameplayScreen.gameState);
    }

    @Test
    public void firstKeyOnlyReleasesThenTheMapScrollsAndKeysPlayTheLevelToItsEnd() {
        GameData.changeScreen(1000);
        Game.frames(1);
        Game.tap(120, 112);
        Game.frames(1);
        Game.tap(120, 200);
        Game.frames(1);
        GameplayScreen game = Game.play();
        // The first key only releases the player: the vertical velocity stays 0, so no jump
        // starts.
        Game.key(114);
        assertTrue(GameplayScreen.playerReleased);
        assertEquals(0, game.gameLevel.velocity.y, 0);
        int offset = game.tileMap.offsetX;
        Game.frames(10);
        assertTrue(game.tileMap.offsetX > offset);
        assertTrue(hasItem(Gem.class));
        // Playing to the end brings state 600 with the cutscene running, some gems collected and
        // every obstacle broken.
        Game.auto(1000, () -> GameplayScreen.gameState != 100);
        assertEquals(600, GameplayScreen.gameState);
        assertTrue(Cutscene.playing);
        assertTrue(GameCounters.gemsCollected > 0);
        assertEquals(GameplayScreen.totalObstacles, GameFlags.obstaclesBroken);
    }

    @Test
    public void jumpIsHigherWhileHeldAndGoesOnceMoreInTheAir() {
        GameLevel player = Game.load(0).gameLevel;
        Game.frames(3);
        float ground = player.position.y;
        GameData.keyPressed(114);
        // Holding the key until the rise stops must reach more than 20 px higher than the single
        // press that follows.
        Game.until(40, () -> player.velocity.y >= 0);
        float held = ground - player.position.y;
        GameData.keyReleased(114);
        Game.until(60, () -> player.onGround);
        Game.key(114);
        Game.until(40, () -> player.velocity.y >= 0);
        assertTrue(held > ground - player.position.y + 20);
        // A press in the air double-jumps with velocity -9; a third press one frame later does not
        // set -9 again.
        Game.key(114);
        assertTrue(GameLevel.doubleJumped);
        assertEquals(-9, player.velocity.y, 0);
        Game.frames(1);
        Game.key(114);
        assertTrue(player.velocity.y > -9);
    }

    @Test
    public void runningIntoAHurdleKillsAndADashBreaksIt() {
        GameplayScreen game = Game.load(0);
        // Without input the player runs into a hurdle and dies, then is held again at x 91 before
        // auto dashes through one.
        Game.until(200, () -> game.gameLevel.animation.state == GameLevel.DEAD);
        assertTrue(hasItem(Hurdle.class));
        Game.until(60, () -> !GameplayScreen.playerReleased);
        assertEquals(91, game.gameLevel.position.x, 0);
        Game.auto(300, () -> GameFlags.obstaclesBroken == 1);
        Game.frames(10);
        assertEquals(1, GameFlags.obstaclesBroken);
        assertNotEquals(GameLevel.DEAD, game.gameLevel.animation.state);
    }

    @Test
    public void fallsRespawnAtTheSpawnThenAtTheCheckpointAndTheSixthFails() {
        GameplayScreen game = Game.load(0);
        Game.auto(100, () -> GameCounters.gemsCollected > 0);
        // Setting y to 400 makes a fall: gems reset to 0, the player is held at x 91, and the map
        // offset goes back to 4.
        game.gameLevel.position.y = 400;
        Game.frames(1);
        assertFalse(GameplayScreen.playerReleased);
        assertEquals(0, GameCounters.gemsCollected);
        assertEquals(91, game.gameLevel.position.x, 0);
        assertEquals(4, game.tileMap.offsetX);

        Game.auto(700, () -> CheckpointObject.reached);
        assertEquals(1, GameManager.effectManager.floatingTexts.items.size());
        Platform text = (Platform) GameManager.effectManager.floatingTexts.items.elementAt(0);
        float y = text.position.y;
        Game.auto(29, () -> false);
        // The floating text rises 0.7 per frame, so after 29 frames it is 20.3 higher; two frames
        // later it is gone.
        assertEquals("the text rises a little for its second", y - 29 * 0.7, text.position.y, 0.01);
        assertEquals(1, GameManager.effectManager.floatingTexts.items.size());
        Game.auto(2, () -> false);
        assertTrue(GameManager.effectManager.floatingTexts.items.isEmpty());
        Game.auto(100, () -> !hasItem(CheckpointObject.class));
        int gems = CheckpointObject.savedGems;
        // After the checkpoint, a fall restores the gems saved there, dropping the three extra,
        // and respawns at offset 1104 (1200 - 96) and x 116.
        GameCounters.gemsCollected = gems + 3;
        game.gameLevel.position.y = 400;
        Game.frames(1);
        assertEquals(gems, GameCounters.gemsCollected);
        assertEquals(1200 - 96, game.tileMap.offsetX);
        assertEquals(116, game.gameLevel.position.x, 0);
        Game.auto(5, () -> false);
        assertTrue(GameManager.effectManager.floatingTexts.items.isEmpty());

        // Falls three to six follow; after the sixth the game is in state 1000, and the tap at
        // (120,224) returns to help (1200).
        for (int fall = 3; fall <= 6; fall++) {
            Game.auto(5, () -> false);
            game.gameLevel.position.y = 400;
            Game.frames(1);
        }
        assertEquals(1000, GameplayScreen.gameState);
        Game.tap(120, 224);
        Game.frames(1);
        assertEquals(1200, GameplayScreen.gameState);
        Game.enter();
    }

    @Test
    public void starsNeedEightyPercentAndNoFallAndTheBestIsKept() {
        GameplayScreen game = Game.load(0);
        // Integer division sets the bar: with 50 gems, 50 * 4 / 5 + 1 = 41 is above 80 percent and
        // 39 below; the stored "2" stars stay after the weaker run.
        GameCounters.gemsCollected = GameplayScreen.totalGems * 4 / 5 + 1;
        runToTheEnd(game);
        assertEquals("2", Storage.read("stars1"));
        Game.tap(120, 272);
        game = Game.enter();
        GameCounters.gemsCollected = GameplayScreen.totalGems * 4 / 5 - 1;
        runToTheEnd(game);
        assertEquals("2", Storage.read("stars1"));
    }

    @Test
    public void clearScreenNextLoadsTheNextLevelAndPastTheLastMapTheLastAgain() {
        runToTheEnd(Game.load(0));
        // Next loads level 2, then level 3, both of 130 columns.
        Game.tap(48, 272);
        GameplayScreen game = Game.enter();
        assertEquals(2, GameConfig.currentLevel);
        assertEquals(130, game.tileMap.columns);
        runToTheEnd(game);
        Game.tap(48, 272);
        game = Game.enter();
        assertEquals(3, GameConfig.currentLevel);
        assertEquals(130, game.tileMap.columns);
        // Level 0 maps to Level1 and level 7, past the last map, to Level2; mapPath leaves
        // currentLevel at 7.
        assertEquals("/map/Level1.dat", mapPath(0));
        assertEquals("/map/Level2.dat", mapPath(7));
        runToTheEnd(game);
        Game.tap(192, 272);
        Game.frames(1);
        assertTrue(Game.current() instanceof MainMenu);
    }

    private static String mapPath(int level) {
        GameConfig.currentLevel = level;
        return GameConfig.getMapPath();
    }

    @Test
    public void pauseKeyStopsTheGameAndResumeGoesOn() {
        GameplayScreen game = Game.load(0);
        Game.auto(20, () -> false);
        // While paused by key 102 the offset stays still for ten frames; the tap at (120,96)
        // resumes and scrolling goes on.
        Game.key(102);
        assertEquals(200, GameplayScreen.gameState);
        int offset = game.tileMap.offsetX;
        Game.frames(10);
        assertEquals(offset, game.tileMap.offsetX);
        Game.tap(120, 96);
        assertEquals(100, GameplayScreen.gameState);
        Game.frames(5);
        assertTrue(game.tileMap.offsetX > offset);
    }
}
