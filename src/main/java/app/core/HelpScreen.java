/*
 * Shows one help image centred on screen and goes back to the menu view on any key press, pointer
 * press or back action; the other callbacks do nothing. The image is loaded in the constructor and
 * dropped by release.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen {

    private GameManager manager;
    private GameImage helpImage;

    HelpScreen(GameManager manager) {
        this.manager = manager;
        helpImage = new GameImage("/images/gui/menu/helpScreen.png");
    }

    public void update(float t) {
    }

    public void paint(Graphics g) {
        // Each size is halved on its own, so a 240-wide screen and a 200-wide image give x = 120 -
        // 100 = 20.
        GameImage.draw(g, helpImage, GameManager.screenWidth / 2 - helpImage.getWidth() / 2, GameManager.screenHeight / 2 - helpImage.getHeight() / 2);
    }

    public void onKeyPressed(int keyCode) {
        close();
    }

    public void onPointerReleased() {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerPressed(int x, int y) {
        close();
    }

    public void onBack() {
        close();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onResume() {

    }

    public void release() {
        helpImage = null;
        System.out.println("HelpScreen deallocated");
    }

    /**
     * The click sound is optional: a null sound is skipped before the menu view is switched in.
     */
    private void close() {
        if (manager.clickSound != null) {
            manager.clickSound.play();
        }
        manager.switchView("menuView");
    }
}
