package app.core2;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.Image;

/**
 * The main menu (screen 1000): story, survival, and sound on/off, one button above the other.
 */
public final class MainMenu extends Screen {

    /**
     * The two flags are set as a pair when a mode button is tapped, and GameManager reads them.
     */
    public static boolean storyMode;

    public static boolean survivalMode;

    public static boolean soundEnabled = true;

    private Image background;
    private Image storyButton;
    private Image survivalButton;
    private Image soundOnButton;
    private Image soundOffButton;

    MainMenu() {
        background = new Image("/background.png");
        storyButton = new Image("/Menu/story.png");
        survivalButton = new Image("/Menu/survival.png");
        soundOnButton = new Image("/Menu/sound_on.png");
        soundOffButton = new Image("/Menu/sound_off.png");
    }

    /** The left edge of a button centred on the screen. */
    private static int left(Image button) {
        return AppConfig.screenWidth / 2 - button.getWidth() / 2;
    }

    /** The top edge of the button centred on the given share of the screen height. */
    private static int top(Image button, float share) {
        return (int) (AppConfig.screenHeight * share) - button.getHeight() / 2;
    }

    /**
     * The shares used here must match those render draws with (0.35, 0.55, 0.75), or taps miss the
     * buttons.
     */
    private static boolean hit(Image button, float share, int x, int y) {
        return x >= left(button) && x < left(button) + button.getWidth() && y >= top(button, share) && y < top(button, share) + button.getHeight();
    }

    public void update() {
        InputHandler.update();
    }

    public void render(Graphics g) {
        Image.draw(g, background, 0, 0);
        Image.draw(g, storyButton, left(storyButton), top(storyButton, 0.35F));
        Image.draw(g, survivalButton, left(survivalButton), top(survivalButton, 0.55F));
        Image sound = soundEnabled ? soundOnButton : soundOffButton;
        Image.draw(g, sound, left(sound), top(sound, 0.75F));
        InputHandler.render(g);
    }

    /** As GameplayScreen: keys move the cursor, and 103, 102 or 108 tap at it. */
    public void onKeyPressed(int key) {
        InputHandler.keyPressed(key);
        // 103 is fire, 102 the right soft key, and 108 is digit 5 (104 + 5 - 1). On touch devices
        // the cursor is null and these keys tap nothing.
        if ((key == 103 || key == 102 || key == 108) && InputHandler.cursor != null) {
            onPointerPressed(key, (int) InputHandler.cursor.x, (int) InputHandler.cursor.y);
        }
    }

    public void onKeyReleased(int key) {
        InputHandler.keyReleased(key);
    }

    public void onPointerPressed(int id, int x, int y) {
        // The sound toggle clears this, so the menu stays open.
        boolean play = true;
        if (hit(storyButton, 0.35F, x, y)) {
            storyMode = true;
            survivalMode = false;
            GameConfig.currentLevel = 1;
        } else if (hit(survivalButton, 0.55F, x, y)) {
            storyMode = false;
            survivalMode = true;
            // Survival is no story level: it opens on loading, not on the help view.
            GameConfig.currentLevel = -1;
        } else if (hit(soundOnButton, 0.75F, x, y)) {
            soundEnabled = !soundEnabled;
            play = false;
        } else {
            // A tap outside every button does nothing, not even the click.
            return;
        }
        // The click comes after the toggle, so turning sound on clicks and turning it off stays
        // silent.
        if (soundEnabled) {
            GameData.playClick();
        }
        if (play) {
            GameData.changeScreen(2000);
        }
    }

    public void onPointerReleased(int id, int x, int y) {
    }

    /**
     * Dropping the images lets them be collected before the next screen loads its own.
     */
    public void releaseResources() {
        background = null;
        storyButton = null;
        survivalButton = null;
        soundOnButton = null;
        soundOffButton = null;
    }
}
