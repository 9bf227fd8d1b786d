package app.core;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.TileLoader;

/**
 * The level: a vertical scroller over a text map. The map's first line is the tile size; each
 * further line is a map row, the top line the far end, of space-separated codes: 0 empty, 1-9
 * wall tiles, any other code the type of the entity placed in that cell. The map moves down as
 * the game scrolls, each row's entities are created as the row comes into view, and when the map
 * is used up it starts again from its first row.
 */
final class TileMap {

    static TileMap sharedMap;

    /** The tile size, which is also the thickness of the walls. */
    static int tileHeight;

    int[][] mapData;

    private int screenHeight;

    /** How far the map has moved down, in pixels. */
    private float scroll;

    /** The rows seen so far, counted from the near end. */
    private int rowsSpawned;

    private GameImage[] walls;

    TileMap(MenuView2 view) {
        // Each TileMap built replaces sharedMap.
        sharedMap = this;
    }

    void loadTiles(String path, int screenHeight) {
        this.screenHeight = screenHeight;
        String text;
        try {
            text = TileLoader.loadText(path);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        Vector rows = new Vector();
        Vector row = new Vector();
        int value = -1;
        // The loop runs one character past the end, reading it as a newline, so the last number
        // and row are kept even without a trailing newline.
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '\n';
            if (c >= '0' && c <= '9') {
                // value is -1 while no digit is pending; "24" builds 2, then 24.
                value = (value < 0 ? 0 : value * 10) + c - '0';
                continue;
            }
            // Any non-digit ends a number, so tabs and \r separate codes just as spaces do.
            if (value >= 0) {
                row.addElement(new Integer(value));
                value = -1;
            }
            // Blank lines add no row.
            if (c == '\n' && !row.isEmpty()) {
                int[] codes = new int[row.size()];
                for (int j = 0; j < codes.length; j++) {
                    codes[j] = ((Integer) row.elementAt(j)).intValue();
                }
                rows.addElement(codes);
                row = new Vector();
            }
        }
        // The text must hold a number and at least one map row: empty text fails at elementAt(0),
        // and with no map rows row() computes k % 0.
        tileHeight = ((int[]) rows.elementAt(0))[0];
        mapData = new int[rows.size() - 1][];
        for (int i = 0; i < mapData.length; i++) {
            mapData[i] = (int[]) rows.elementAt(i + 1);
        }
    }

    /** Back to the start of the map. */
    void reset() {
        scroll = 0;
        rowsSpawned = 0;
    }

    /** Screen y of the top of the k-th row from the near end. */
    private float rowTop(int k) {
        // With screenHeight 320, tileHeight 32 and scroll 0, row 0 has its top at 288 and row 9 at
        // 0; scroll 40 puts row 0 at 328, below the screen.
        return screenHeight - (k + 1) * tileHeight + scroll;
    }

    /** The k-th row from the near end; the map repeats both ways. */
    private int[] row(int k) {
        int n = mapData.length;
        // The double modulo keeps the index in 0..n-1 for negative k: with n 5, k 0 gives
        // mapData[4] (the last line) and k -1 gives mapData[0].
        return mapData[n - 1 - ((k % n) + n) % n];
    }

    /** Moves the map down by step; rows coming into view bring their entities. */
    void update(float step) {
        scroll += step;
        // The scroll applies even for a zero or negative step, but only a forward step spawns, and
        // moving back never removes spawned rows.
        if (step <= 0) {
            return;
        }
        // Every row whose bottom edge is below the screen top spawns once, so one large step can
        // spawn several rows; rowsSpawned only grows, and row() wraps it.
        while (rowTop(rowsSpawned) + tileHeight > 0) {
            int[] codes = row(rowsSpawned);
            int y = (int) rowTop(rowsSpawned);
            for (int col = 0; col < codes.length; col++) {
                // x and y are the cell's top-left corner in screen pixels.
                Entity entity = create(codes[col], col * tileHeight, y);
                if (entity != null) {
                    EffectsManager.entities.addElement(entity);
                }
            }
            rowsSpawned++;
        }
    }

    private static Entity create(int code, int x, int y) {
        switch (code) {
            case 11:
            case 12:
                return new Powerup(x, y, code);
            case 13:
            case 14:
            case 24:
            case 25:
                return new Building(x, y, code);
            case 15:
            case 16:
                return new SideMover(y, code);
            case 17:
            case 18:
                return new Collectible2(x, y, code);
            case 19:
            case 20:
                return new Enemy(x, y, code);
            case 21:
            case 22:
                return new Collectible(x, y, code);
        }
        // Empty cells, wall codes and unknown codes create no entity.
        return null;
    }

    /** Paints the wall tiles of the rows on screen. */
    void draw(Graphics g, int w, int h) {
        if (walls == null) {
            // The walls are built on first draw, so the GameAssets images must be loaded by then;
            // code 1 maps to index 0 and code 9 to index 8.
            walls = new GameImage[] {GameAssets.yellowBuildingLeftImage, GameAssets.yellowBuildingRightImage, GameAssets.ironThinBuildingLeftImage, GameAssets.ironThinBuildingRightImage, GameAssets.ironFatBuildingLeftImage, GameAssets.ironFatBuildingRightImage, GameAssets.whiteBuildingLeftImage, GameAssets.whiteBuildingRightImage, GameAssets.platformImage};
        }
        // Drawing starts at least one row below the lowest visible one, so a part-visible row is
        // not skipped: with h and screenHeight 320, tileHeight 32 and scroll 40, first is 0 (top
        // 328), then row 1 at 296.
        int first = (int) Math.floor((scroll + screenHeight - h) / tileHeight) - 1;
        // The loop stops at the first row wholly above the screen.
        for (int k = first; rowTop(k) + tileHeight > 0; k++) {
            int[] codes = row(k);
            // Columns starting at or past w are not drawn.
            for (int col = 0; col < codes.length && col * tileHeight < w; col++) {
                if (codes[col] >= 1 && codes[col] <= 9) {
                    GameImage.draw(g, walls[codes[col] - 1], col * tileHeight, (int) rowTop(k));
                }
            }
        }
    }
}
