/*
 * Taps, drags and keys through the touch device's menu screens on one shared CoreGame, reading
 * view names, GameManager flags and screen pixels. The slots are tap points for the menu's four
 * button positions. menu() reopens the main menu and gives its buttons 40 frames to settle.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;

/** The menu screens on the touch device. */
public class MenuTest {

    /**
     * Button colours sampled at (238, 78) and (195, 138) show which button set and sound state are
     * on screen.
     */
    static final int PLAY = 0x3c9a3c, ABOUT = 0x4cb4a0, SOUND_ON = 0x78c850, SOUND_OFF = 0xc85050, LOGO = 0x1f4e9c;
    static final int[] PLAY_SLOT = {280, 111}, SCORE_SLOT = {268, 152}, HELP_SLOT = {244, 187}, MORE_SLOT = {202, 203};

    static CoreGame game;

    @BeforeClass
    public static void start() throws Exception {
        Midp.start(320, 240);
        game = new CoreGame();
    }

    private static CoreGame menu() {
        game.manager.switchView("menuView");
        return game.frames(40);
    }

    @Test
    public void eachSlotOpensItsOptionOnceTheButtonsHaveSlidOut() throws Exception {
        String[] views = {"MenuView2", "HighScoreScreen", "HelpScreen"};
        int[][] slots = {PLAY_SLOT, SCORE_SLOT, HELP_SLOT};
        for (int i = 0; i < slots.length; i++) {
            menu().tap(slots[i][0], slots[i][1]);
            // One frame after a tap the view has not changed yet. The option opens only once the
            // buttons have slid out, within 40 frames.
            game.frames(1);
            assertEquals("MenuView", game.view());
            game.frames(40);
            assertEquals(views[i], game.view());
        }
        // The last slot swaps in the second button set, with About where Play was. Tapping that
        // slot again, or key -8, brings the first set back.
        menu().tap(MORE_SLOT[0], MORE_SLOT[1]);
        game.frames(60);
        assertEquals("more options", ABOUT, game.pixel(238, 78));
        game.tap(MORE_SLOT[0], MORE_SLOT[1]);
        game.frames(60);
        assertEquals("back button", PLAY, game.pixel(238, 78));
        game.tap(MORE_SLOT[0], MORE_SLOT[1]);
        game.frames(60).key(-8);
        game.frames(60);
        assertEquals("back key", PLAY, game.pixel(238, 78));
        game.tap(MORE_SLOT[0], MORE_SLOT[1]);
        game.frames(60).tap(PLAY_SLOT[0], PLAY_SLOT[1]);
        game.frames(60);
        assertEquals("AboutView", game.view());
    }

    @Test
    public void helpReturnsToTheMenuOnAKeyATapOrBack() throws Exception {
        // A one-element row is a key code; a two-element row means a tap at the centre.
        int[][] ways = {{-5}, {0, 0}, {-8}};
        for (int[] way : ways) {
            game.manager.switchView("helpView");
            game.frames(1);
            if (way.length == 2) {
                game.tap(160, 120);
            } else {
                game.key(way[0]);
            }
            assertEquals("MenuView", game.view());
        }
    }

    private static int logoTop() {
        // Scans column 160 from the top for the first logo pixel; 240 means the logo is off
        // screen.
        for (int y = 0; y < 240; y++) {
            if (game.pixel(160, y) == LOGO) {
                return y;
            }
        }
        return 240;
    }

    @Test
    public void aboutScrollsUpStartsAgainFromTheBottomMovesWithADragAndReturns() throws Exception {
        game.manager.switchView("aboutView");
        game.frames(1);
        Object about = CoreGame.get(GameManager.class, game.manager, "currentView");
        String[][] labels = (String[][]) CoreGame.get(AboutView.class, about, "headingLines");
        String[][] lines = (String[][]) CoreGame.get(AboutView.class, about, "creditsLines");
        // In each row only one of the heading and credits tables may hold text, or the row would
        // be drawn twice.
        for (int row = 0; row < lines.length; row++) {
            assertTrue("row " + row + " drawn twice", labels[row][0].equals("") || lines[row][0].equals(""));
        }
        int top = logoTop();
        game.frames(10);
        // The credits move up one pixel a frame.
        assertEquals(top - 10, logoTop());
        int frames = 0;
        do {
            game.frames(1);
            frames++;
        } while (logoTop() != top && frames < 2000);
        // Steps frame by frame until the logo is back at its first row, allowing up to 2000
        // frames; the cycle must take between 1000 and 1200.
        assertTrue("starts again after " + frames, frames > 1000 && frames < 1200);
        game.drag(100, 200, 100, 100);
        game.frames(1);
        // After the drag and one frame, the logo sits 5 pixels above where it was at the start of
        // the cycle.
        assertEquals(top - 5, logoTop());
        game.tap(10, 230);
        assertEquals("MenuView", game.view());
        game.manager.switchView("aboutView");
        game.key(-2);
        assertEquals("MenuView", game.view());
    }

    @Test
    public void soundButtonFlipsTheSettingAndTheMenuMusic() throws Exception {
        menu().tap(MORE_SLOT[0], MORE_SLOT[1]);
        game.frames(60);
        // The sound icon shows the state a tap would switch to, so it is off-coloured while sound
        // is on.
        assertEquals(SOUND_OFF, game.pixel(195, 138));
        game.tap(HELP_SLOT[0], HELP_SLOT[1]);
        game.frames(60);
        // The setting and the menu music flip together.
        assertFalse(GameManager.soundEnabled);
        assertFalse(GameManager.menuMusicPlaying);
        assertEquals(SOUND_ON, game.pixel(195, 138));
        game.tap(HELP_SLOT[0], HELP_SLOT[1]);
        game.frames(60);
        assertTrue(GameManager.soundEnabled);
        assertTrue(GameManager.menuMusicPlaying);
    }

    @Test
    public void pointsStrictlyInsideEveryEdgeAreInsideThePolygon() {
        Point2i[] square = {new Point2i(0, 0), new Point2i(10, 0), new Point2i(10, 10), new Point2i(0, 10)};
        assertTrue(GameManager.isInsidePolygon(new Point2i(5, 5), square));
        assertFalse(GameManager.isInsidePolygon(new Point2i(11, 5), square));
        // A point on the edge x = 10 counts as outside, so only points strictly inside every edge
        // pass.
        assertFalse("an edge is outside", GameManager.isInsidePolygon(new Point2i(10, 5), square));
    }
}
