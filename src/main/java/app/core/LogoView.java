/*
 * Splash screen driven by GameManager. update compares wall-clock time with the construction time
 * and asks the manager to switch to the menu, which releases this view. Input is ignored, and
 * onHide and onResume only stop or restart menu music when it exists.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;

import javax.microedition.lcdui.Graphics;

// Shows the logo on a white background for three seconds, then opens the menu.
public final class LogoView extends Screen {

    private GameManager gameManager;
    private GameImage logoImage;
    private long startTime;
    private int logoWidth;
    private int logoHeight;
    private int screenWidth;
    private int screenHeight;

    LogoView(GameManager gameManager) {
        this.gameManager = gameManager;

        logoImage = new GameImage("/images/gui/menu/company_logo.png");
        logoWidth = logoImage.getWidth();
        logoHeight = logoImage.getHeight();

        screenWidth = GameManager.screenWidth;
        screenHeight = GameManager.screenHeight;

        startTime = System.currentTimeMillis();
    }

    @Override
    public final void update(float dt) {
        long currentTime = System.currentTimeMillis();

        long elapsedTime = currentTime - startTime;

        // The switch replaces this view, so GameManager stops calling this update after it.
        if (elapsedTime > 3000L) {
            gameManager.switchView("menuView");
        }
    }

    @Override
    public final void paint(Graphics g) {
        GameImage.fillRect(g, 0, 0, screenWidth, screenHeight, 255, 255, 255);

        // A 100-pixel-wide logo on a 240-pixel-wide screen starts at x = 120 - 50 = 70.
        GameImage.draw(g, logoImage,
                (screenWidth / 2) - (logoWidth / 2),
                (screenHeight / 2) - (logoHeight / 2));
    }

    @Override
    public final void onKeyPressed(int keyCode) {
    }

    @Override
    public final void onPointerPressed(int x, int y) {
    }

    @Override
    public final void onPointerReleased() {
    }

    @Override
    public final void onPointerDragged(int x, int y) {
    }

    @Override
    public final void onBack() {
    }

    @Override
    public final void onHide() {
        // The menu music is built only when the menu opens, so while the logo shows these checks
        // find no clip.
        if (GameManager.menuMusicPlaying && GameManager.soundEnabled && gameManager != null && gameManager.menuMusic != null) {
            gameManager.menuMusic.stop();
        }
    }

    @Override
    public final void onResume() {
        if (GameManager.menuMusicPlaying && GameManager.soundEnabled && gameManager != null && gameManager.menuMusic != null) {
            gameManager.menuMusic.play();
        }
    }

    @Override
    public final void release() {
        gameManager = null;
        logoImage = null;
    }
}
