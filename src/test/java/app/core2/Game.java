package app.core2;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import app.Midp;
import app.core2.com.renderedideas.platform.GameMIDlet;

/** Starts the game's MIDlet on the headless device, then steps its frames by hand. */
final class Game {

    static GameMIDlet midlet;

    static Image screen;

    /**
     * startApp as the host runs it; the game's threads are then stopped by its destroyApp (called
     * directly, so the host's display stays up), so each frame is a test's own.
     */
    static void start() throws Exception {
        Midp.start(240, 320);
        midlet = new GameMIDlet();
        Midp.startApp(midlet);
        // destroyApp is protected, so it is called by reflection.
        Method destroy = GameMIDlet.class.getDeclaredMethod("destroyApp", boolean.class);
        destroy.setAccessible(true);
        destroy.invoke(midlet, true);
        screen = Image.createImage(240, 320);
        // One frame paints the first screen before any test reads pixels.
        frames(1);
    }

    /** n frames: an update, then a paint. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameData.update();
            GameData.render(screen.getGraphics());
        }
    }

    /** Up to n frames until done. */
    static void until(int n, BooleanSupplier done) {
        for (int i = 0; i < n && !done.getAsBoolean(); i++) {
            frames(1);
        }
    }

    /**
     * Plays up to n frames as a careful player would, until done: releases the waiting player,
     * holds jump over a pit, dashes at a hurdle ahead.
     */
    static void auto(int n, BooleanSupplier done) {
        for (int i = 0; i < n && !done.getAsBoolean(); i++) {
            GameLevel player = play().gameLevel;
            // No solid tile 30 pixels ahead and below the grounded player means a pit, so jump is
            // held until the player starts to fall.
            if (!GameplayScreen.playerReleased) {
                key(103);
            } else if (player.onGround && !play().tileMap.isSolid(player.position.x + 30, player.position.y + 30)) {
                GameData.keyPressed(114);
            } else if (player.velocity.y > 0) {
                GameData.keyReleased(114);
            }
            // A hurdle whose x is 10 to 30 pixels ahead of the player gets a dash. For example, a
            // player at 100 dashes at a hurdle anywhere from 110 to 130.
            for (int j = 0; j < GameManager.entities.items.size(); j++) {
                Object item = GameManager.entities.items.elementAt(j);
                if (item instanceof Hurdle && Math.abs(((Hurdle) item).position.x - player.position.x - 20) < 10) {
                    key(117);
                }
            }
            frames(1);
        }
    }

    static void tap(int x, int y) {
        // Pointer 0 is the only pointer used.
        GameData.pointerPressed(0, x, y);
        GameData.pointerReleased(0, x, y);
    }

    static void key(int code) {
        GameData.keyPressed(code);
        GameData.keyReleased(code);
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The shown screen, GameData's private one. */
    static Screen current() {
        try {
            // This local shadows the screen image field.
            java.lang.reflect.Field screen = GameData.class.getDeclaredField("screen");
            screen.setAccessible(true);
            return (Screen) screen.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static GameplayScreen play() {
        return (GameplayScreen) current();
    }

    /** From the main menu, the mode's button (story 0, survival 1), through loading into play. */
    static GameplayScreen load(int mode) {
        // Screen 1000 is the main menu.
        GameData.changeScreen(1000);
        frames(1);
        // Story is at y 112 and survival at y 176.
        tap(120, mode == 0 ? 112 : 176);
        return enter();
    }

    /** From a new GameplayScreen, through its help view and loading into play. */
    static GameplayScreen enter() {
        frames(1);
        // Only story shows the help view (1200). Survival goes straight to loading.
        if (GameplayScreen.gameState == 1200) {
            tap(120, 200);
        }
        frames(1);
        // This tap on the loaded screen starts play (100).
        tap(60, 200);
        frames(1);
        return play();
    }
}
