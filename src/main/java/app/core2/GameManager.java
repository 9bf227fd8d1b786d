package app.core2;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.Image;

/**
 * A level in play: the player, the objects the map's markers place as they come into view, and
 * the floating texts. Each frame the map scrolls with the player; in story mode the map's end
 * starts the closing cutscene, in survival mode the map starts again from its beginning (its
 * last screen is the same as its first).
 */
public final class GameManager {

    /**
     * The level in play; the constructor sets it, and the objects reach the player through
     * GameLevel.instance instead.
     */
    public static GameManager instance;

    public static ObjectList entities;

    public static EffectManager effectManager;

    /** The font of the floating texts. */
    public BitmapFont checkpointFont;

    private final GameLevel player;

    public GameManager() {
        instance = this;
        entities = new ObjectList();
        effectManager = new EffectManager();
        player = new GameLevel();
        GameplayScreen.current.gameLevel = player;
    }

    public void update() {
        GameConstants map = GameplayScreen.current.tileMap;
        player.update();
        if (GameplayScreen.playerReleased && player.animation.state != GameLevel.DEAD) {
            int end = map.width() - AppConfig.screenWidth;
            // In story mode a scroll that would pass the map's end is cut to stop exactly there,
            // and the rest moves the player on screen. For example, with 10 px left and a camera
            // step of 16, the map scrolls 10 and the player moves 6.
            if (MainMenu.storyMode && map.offsetX + player.camera.x >= end) {
                player.position.x += player.camera.x - (end - map.offsetX);
                player.camera.x = end - map.offsetX;
                Cutscene.playing = true;
            }
            map.offsetX += (int) player.camera.x;
            map.offsetY += (int) GameLevel.cameraY;
            GameplayScreen.background.scroll((int) player.camera.x / 2);
            // Subtracting end puts the view at the map's first screen. That screen looks like the
            // last one, so the picture does not jump.
            if (MainMenu.survivalMode && map.offsetX >= end) {
                map.offsetX -= end;
                map.reset();
            }
        }
        placeObjects(map);
        // The loop runs backwards so that removing element i skips none of the elements still to
        // visit.
        for (int i = entities.items.size() - 1; i >= 0; i--) {
            GameObject object = (GameObject) entities.items.elementAt(i);
            object.update();
            // A dead player collides with nothing, so no object sends it a second message.
            if (player.animation.state != GameLevel.DEAD && object.collidesWith(player)) {
                object.onMessage(0);
            }
            // An object is dropped once it is done or its centre is half a screen past the left
            // edge.
            if (object.removed || object.position.x < -AppConfig.screenWidth / 2) {
                entities.items.removeElementAt(i);
            }
        }
        effectManager.update();
    }

    /** Places the object of each free marker cell on the screen. */
    private static void placeObjects(GameConstants map) {
        // Only the cells in view are scanned, clamped to the map; an offset below zero starts at
        // row or column 0.
        int lastRow = Math.min(map.rows - 1, (map.offsetY + AppConfig.screenHeight) / GameConstants.tileHeight);
        int lastCol = Math.min(map.columns - 1, (map.offsetX + AppConfig.screenWidth) / GameConstants.tileWidth);
        for (int row = Math.max(0, map.offsetY / GameConstants.tileHeight); row <= lastRow; row++) {
            for (int col = Math.max(0, map.offsetX / GameConstants.tileWidth); col <= lastCol; col++) {
                // A cell is marked once its object is placed, so each marker places its object
                // only once. Cells that place nothing stay unmarked.
                if (map.occupied[0][row][col]) {
                    continue;
                }
                int id = map.tiles[0][row][col];
                int x = col * GameConstants.tileWidth - map.offsetX;
                int y = row * GameConstants.tileHeight - map.offsetY;
                GameObject object = id == GameConstants.GEM_TILE_ID ? new Gem(x, y)
                        : id == GameConstants.HURDLE_TILE_ID ? new Hurdle(x, y)
                        : id == GameConstants.COIN_TILE_ID ? new Coin(x, y)
                        : id == GameConstants.checkpointTileId ? (GameObject) new CheckpointObject(x, y, CheckpointObject.reached)
                        : null;
                if (object != null) {
                    map.occupied[0][row][col] = true;
                    entities.add(object);
                }
            }
        }
    }

    /**
     * Objects draw in list order, then the player over them, then the floating texts over
     * everything.
     */
    public void render(Graphics g) {
        for (int i = 0; i < entities.items.size(); i++) {
            ((GameObject) entities.items.elementAt(i)).render(g);
        }
        player.render(g);
        effectManager.render(g, checkpointFont);
    }

    /** Draws what lies behind the tiles: the player's dash trail. */
    public static void renderBackground(Graphics g) {
        GameLevel player = GameLevel.instance;
        Image[] images = {GameAssets.trailImage1, GameAssets.trailImage2, GameAssets.trailImage3};
        // Nothing is drawn before a player exists or while it has no trail. Part i uses the i-th
        // trail image.
        for (int i = 0; player != null && player.trail != null && i < player.trail.length; i++) {
            Trail part = player.trail[i];
            if (part.shown && images[i] != null) {
                Image.draw(g, images[i], (int) part.position.x - images[i].getWidth() / 2, (int) part.position.y - images[i].getHeight() / 2);
            }
        }
    }
}
