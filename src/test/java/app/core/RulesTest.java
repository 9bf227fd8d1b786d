/*
 * Checks the game's rules on one CoreGame left in a started run with the help view shown, a fresh
 * Player and the scroll speed at the grid size. The tests cover Bounds.fitTo, Player.collidesWith
 * and its timed dash, TileMap spawning rows from a map file, and Animator's loops and frame
 * durations. A Listener entity records the animation's end event. The collision test leaves Player
 * and MenuView2 static state changed and resets only the crash flag.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;

/** The rules a run rests on: hit boxes, collisions, the map and animations. */
public class RulesTest {

    static CoreGame game;

    @BeforeClass
    public static void start() throws Exception {
        Midp.start(320, 240);
        game = new CoreGame();
        RunTest.game = game;
        RunTest.play();
        game.manager.switchView("helpView");
        // A fresh static player and the base scroll speed, which the dash checks compare against.
        MenuView2.player = new Player();
        MenuView2.scrollSpeed = MessageIds.gridSize;
    }

    @Test
    public void theHitBoxIsTheFrameCentredOnThePositionLessItsInsets() {
        Enemy enemy = new Enemy(0, 0, 19);
        enemy.x = 100;
        enemy.y = 50;
        // At (100, 50), insets 15 and 40 give a box 26 wide and 18 high centred on the position:
        // 87 to 113 and 41 to 59.
        enemy.bounds.fitTo(enemy, 15, 40);
        assertEquals(87, enemy.bounds.left, 0);
        assertEquals(113, enemy.bounds.right, 0);
        assertEquals(41, enemy.bounds.top, 0);
        assertEquals(59, enemy.bounds.bottom, 0);
        enemy.bounds.fitTo(enemy, -15, 0);
        // -15 widens the box to 34, 8 more than an inset of 15 gives.
        assertEquals("a negative inset widens it", 34, enemy.bounds.width(), 0);
    }

    private static void set(Object owner, String field, Object value) throws Exception {
        // Reaches private Player fields by reflection, so owner must be a Player.
        java.lang.reflect.Field f = Player.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    @Test
    public void collisionsScoreCountAndHurtByTypeAndState() throws Exception {
        Player player = MenuView2.player;
        int score = MenuView2.score;
        // Animation 1 is the jump state in which jets and robots count.
        player.animator.setAnim(1, false, -1);
        SideMover jet = new SideMover(100, 15);
        player.collidesWith(jet);
        assertEquals("a jet touched in a jump", score + 100, MenuView2.score);
        assertEquals(1, player.slideHits);
        assertEquals("knocked out", 1, jet.animator.currentAnim);
        assertEquals("+100", EffectsManager.scoreTexts.current.name);
        assertTrue(MenuView2.showHits);
        player.collidesWith(jet);
        assertEquals("a knocked out one does not count", 1, player.slideHits);
        for (int i = 0; i < 3; i++) {
            player.animator.setAnim(1, false, -1);
            // Each robot is touched in the jump state. The third resets the jet count and starts
            // the dash at scroll speed 11.
            player.collidesWith(new Collectible(100, 100, 21));
        }
        assertEquals("three robots reset the jets", 0, player.slideHits);
        assertTrue("and start the dash", Player.isDashing);
        assertEquals(11, MenuView2.scrollSpeed, 0);
        score = MenuView2.score;
        Enemy spider = new Enemy(100, 100, 19);
        player.collidesWith(spider);
        // The spider is a hazard, but touched during the dash it scores 200 and is knocked out
        // instead of hurting.
        assertEquals("a hazard in a timed state scores", score + 200, MenuView2.score);
        assertEquals(1, spider.animator.currentAnim);
        set(player, "stateStartTime", 0d);
        player.update(1);
        assertFalse("the dash ends after 5 s", Player.isDashing);
        assertEquals(MessageIds.gridSize, MenuView2.scrollSpeed, 0);
        set(player, "isInvincible", Boolean.FALSE);
        Player.hasPowerup = true;
        player.collidesWith(new Enemy(100, 100, 20));
        assertFalse("the shield takes the hit", Player.hasPowerup);
        assertEquals(0, player.animator.currentAnim);
        set(player, "isInvincible", Boolean.FALSE);
        player.collidesWith(new Enemy(100, 100, 20));
        assertEquals("no shield: the crash", 2, player.animator.currentAnim);
        assertTrue(GameManager.playerCrashing);
        // Cleared so later tests do not start in a crash.
        GameManager.playerCrashing = false;
    }

    @Test
    public void theMapSpawnsEachRowAsItComesIntoViewAndStartsAgain() {
        // Emptied so the entity counts start from zero.
        EffectsManager.entities.removeAllElements();
        TileMap map = new TileMap(MenuView2.instance);
        map.loadTiles("/testmap.dat", 40);
        assertEquals(20, TileMap.tileHeight);
        // Moving back spawns nothing. Moving forward 5 brings the first two rows on screen, which
        // hold one entity.
        map.update(-5);
        assertEquals("no spawn going back", 0, EffectsManager.entities.size());
        map.update(5);
        assertEquals("the two rows on screen", 1, EffectsManager.entities.size());
        assertEquals(15, ((Entity) EffectsManager.entities.elementAt(0)).type);
        map.update(1);
        Entity spider = (Entity) EffectsManager.entities.elementAt(1);
        assertEquals("the far row comes in", 19, spider.type);
        // The spider stands at its cell's x of 60 plus 13, and near y -19, within 10.
        assertEquals("at its cell", 60 + 13, spider.x, 0);
        assertEquals(-19, spider.y, 10);
        map.update(19);
        assertEquals(2, EffectsManager.entities.size());
        // After 19 more with no spawn, one more step passes the map's end, and the first row
        // spawns again.
        map.update(1);
        assertEquals("the map starts again", 15, ((Entity) EffectsManager.entities.elementAt(2)).type);
        map.draw(game.screen.getGraphics(), 100, 40);
        assertEquals("a wall tile", 0xf1c232, game.pixel(5, 25));
    }

    static class Listener extends Entity {
        /**
         * ended keeps the last event id and calls counts events, so a second end would show.
         */
        int ended = -1, calls;

        public void update(float dt) {
        }

        public void paint(Graphics g) {
        }

        public boolean collidesWith(Entity other) {
            return false;
        }

        public void onEvent(int id) {
            ended = id;
            calls++;
        }
    }

    @Test
    public void anAnimationLoopsItsCountThenEndsOnItsLastFrameAndTellsItsListener() throws Exception {
        Listener listener = new Listener();
        Animator animator = new Animator(listener);
        animator.addFrames(GameAssets.hardExplosionFrames, 60);
        animator.addFrames(GameAssets.softExplosionFrames, 60);
        // Animation 1 loops twice. After 40 updates 10 ms apart it has ended, told the listener
        // once with its id, and rests on its last frame, 2.
        animator.setAnim(1, true, 2);
        for (int i = 0; i < 40; i++) {
            animator.update();
            Thread.sleep(10);
        }
        assertEquals(1, listener.ended);
        assertEquals(1, listener.calls);
        assertEquals(2, animator.currentFrame);
        // With -1 loops the animation never ends, so calls stays at 1.
        animator.setAnim(0, true, -1);
        for (int i = 0; i < 40; i++) {
            animator.update();
            Thread.sleep(10);
        }
        assertEquals("-1 loops never end", 1, listener.calls);
        // A duration of -1 on the current frame keeps that frame past the 50 ms sleep.
        animator.frameDurations[0][animator.currentFrame] = -1;
        int frame = animator.currentFrame;
        Thread.sleep(50);
        animator.update();
        assertEquals("a -1 duration holds the frame", frame, animator.currentFrame);
    }
}
