/*
 * Checks the main menu of the 240x320 game, using Game's hand-stepped frames: the story and
 * survival buttons into play, the sound toggle, and quitting back to the menu. It also checks the
 * stored data read at start and the click sound around screen changes, the bitmap font's metrics
 * and drawing, and the tile map's marker search. The game state lives in static fields shared by
 * all the tests, and each test reaches the menu through changeScreen(1000) or Game.load.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core2.com.renderedideas.platform.Storage;

public class MainMenuTest {

    @BeforeClass
    public static void start() throws Exception {
        app.Midp.start(240, 320);
        // Written before Game.start so that startup reads these values, as storedDataIsReadAtStart
        // checks.
        Storage.write("userName", "Ann");
        Storage.write("topScore", "42");
        Storage.write("StoredCoins", "7");
        Game.start();
    }

    @Test
    public void startShowsTheMenuStoryOpensHelpThenLoadingAndQuitReturns() {
        assertTrue(Game.current() instanceof MainMenu);
        // Story leads through help (1200), a tap to 700, a frame to 900 and a tap to play (100);
        // the corner tap pauses (200) and (120,224) quits.
        Game.tap(120, 112);
        Game.frames(1);
        assertTrue(Game.current() instanceof GameplayScreen);
        assertTrue(MainMenu.storyMode);
        assertEquals(1200, GameplayScreen.gameState);
        Game.tap(120, 200);
        assertEquals(700, GameplayScreen.gameState);
        Game.frames(1);
        assertEquals(900, GameplayScreen.gameState);
        Game.tap(60, 200);
        assertEquals(100, GameplayScreen.gameState);
        Game.frames(2);
        Game.tap(228, 16);
        assertEquals(200, GameplayScreen.gameState);
        Game.tap(120, 224);
        Game.frames(1);
        assertTrue(Game.current() instanceof MainMenu);
    }

    @Test
    public void survivalGoesStraightToLoading() {
        // Survival skips help and reaches 700 with the tap and one frame.
        GameData.changeScreen(1000);
        Game.frames(1);
        Game.tap(120, 176);
        Game.frames(1);
        assertTrue(MainMenu.survivalMode);
        assertEquals(700, GameplayScreen.gameState);
        Game.frames(1);
        assertEquals(900, GameplayScreen.gameState);
        Game.tap(60, 200);
    }

    @Test
    public void soundButtonFlipsTheSettingAndShowsIt() {
        GameData.changeScreen(1000);
        Game.frames(1);
        boolean before = MainMenu.soundEnabled;
        Game.tap(120, 240);
        Game.frames(1);
        assertEquals(!before, MainMenu.soundEnabled);
        // The sound button's colour follows the new setting, and a second tap flips it back.
        assertEquals(before ? 0x6E6E6E : 0xE6C828, Game.pixel(120, 240));
        Game.tap(120, 240);
        assertEquals(before, MainMenu.soundEnabled);
    }

    @Test
    public void storedDataIsReadAtStart() {
        assertEquals("Ann", GameData.userName);
        assertEquals(42, GameData.topScore);
        assertEquals(7, GameData.totalCoins);
    }

    @Test
    public void oldScreenIsReleasedBeforeTheNewOneIsBuilt() {
        // Entering play releases the click sound, and a restart builds the new screen after the
        // old one is released, so it ends closed; returning to the menu creates it again.
        Game.load(0);
        assertNull(GameData.clickSound);
        // A restart: the old screen's release makes the click sound again and the new screen closes it.
        GameData.changeScreen(2000);
        Game.frames(1);
        assertNull(GameData.clickSound);
        Game.tap(120, 200);
        Game.frames(1);
        Game.tap(60, 200);
        GameData.changeScreen(1000);
        Game.frames(1);
        assertNotNull(GameData.clickSound);
    }

    @Test
    public void bitmapFontReadsItsSprites() {
        BitmapFont font = new BitmapFont("font/fonts");
        assertEquals(10, font.getHeight());
        // Since "A~" measures the same as "AB", the ~ is given the same width as B.
        assertEquals(16, font.getStringWidth("AB"));
        assertEquals(16, font.getStringWidth("A~"));
        // The fill uses the new Graphics' default colour, black, so the probe next to the glyph
        // reads 0.
        Game.screen.getGraphics().fillRect(0, 0, 20, 20);
        font.drawString("A", Game.screen.getGraphics(), 0, 0);
        assertEquals(0xE66E14, Game.pixel(5, 9));
        assertEquals(0, Game.pixel(6, 9));
    }

    @Test
    public void tileMapFindsMarkers() {
        GameplayScreen game = Game.load(1);
        Vector2[] spawns = game.tileMap.findTiles(GameConstants.spawnTileId);
        // The survival map holds four spawn markers; the second is at (900,160).
        assertEquals(4, spawns.length);
        assertEquals(900, spawns[1].x, 0);
        assertEquals(160, spawns[1].y, 0);
        Vector2 first = game.tileMap.findTile(GameConstants.spawnTileId, 0);
        assertEquals(100, first.x, 0);
        // Changing the returned vector does not change the next lookup, so findTile gives a new
        // Vector2 each call.
        first.y += 20;
        assertEquals(160, game.tileMap.findTile(GameConstants.spawnTileId, 0).y, 0);
        // This map has no checkpoint marker, so the lookup gives null.
        assertNull(game.tileMap.findTile(GameConstants.checkpointTileId, 0));
    }
}
