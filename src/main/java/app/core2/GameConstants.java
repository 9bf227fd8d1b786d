package app.core2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.Image;
import app.core2.com.renderedideas.platform.Platform;

/**
 * The tile map of a level. A map file is text: its first line is the number n of legend lines,
 * the next n lines each give a character and the tile id it stands for ("# 17"), and every
 * further line is one row of the map, a character a cell ('.' or any character not in the legend
 * is empty). Ids count the cells of /map/tiles2.png from 1; the ids from 325 (the sheet's last
 * row, in no tile table) are markers: the spawn, the checkpoint, gems, hurdles and coins. A
 * marker stands in the cell of the player's head: the ground lies yOffset below its top.
 */
public final class GameConstants {

    public static int spawnTileId = 325;

    public static int checkpointTileId = 326;

    static final int GEM_TILE_ID = 327;

    static final int HURDLE_TILE_ID = 328;

    static final int COIN_TILE_ID = 329;

    /**
     * Ids from here on are markers: they are never solid and never drawn.
     */
    private static final int FIRST_MARKER_ID = 325;

    /** Tile height. */
    public static int tileHeight;

    /** Tile width. */
    public static int tileWidth;

    public static int yOffset;

    /** The map pixel at the top-left corner of the screen. */
    public int offsetX;

    public int offsetY;

    /** Marker cells whose object has been placed, [layer][row][column]. */
    public boolean[][][] occupied;

    final int[][][] tiles;

    final int rows;

    final int columns;

    /**
     * Indexed by tile id, so every id in the solid tables must be below 325.
     */
    private final boolean[] solid = new boolean[FIRST_MARKER_ID];

    public GameConstants(String path, int tileWidth, int tileHeight) {
        GameConstants.tileWidth = tileWidth;
        GameConstants.tileHeight = tileHeight;
        // A marker in the head cell puts the ground two rows down. With tiles 16 high this gives
        // 32.
        yOffset = 2 * tileHeight;
        String text;
        try {
            text = Platform.loadText(path);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e.toString());
        }
        Vector lines = new Vector();
        for (int start = 0; start < text.length(); ) {
            int end = text.indexOf('\n', start);
            end = end == -1 ? text.length() : end;
            // Trim drops the '\r' of CRLF lines and any leading spaces, so an empty cell at the
            // start of a row must be written '.'. Blank lines are skipped and are not rows.
            String line = text.substring(start, end).trim();
            if (line.length() > 0) {
                lines.addElement(line);
            }
            start = end + 1;
        }
        int legendSize = Integer.parseInt((String) lines.elementAt(0));
        // Only ASCII characters can be legend keys. Unlisted characters stay 0, which is empty.
        int[] ids = new int[128];
        for (int i = 1; i <= legendSize; i++) {
            String entry = (String) lines.elementAt(i);
            // The entry "# 17" gives '#' the id 17.
            ids[entry.charAt(0)] = Integer.parseInt(entry.substring(1).trim());
        }
        rows = lines.size() - 1 - legendSize;
        int width = 0;
        for (int row = 0; row < rows; row++) {
            // Rows shorter than the longest are padded with empty cells.
            width = Math.max(width, ((String) lines.elementAt(1 + legendSize + row)).length());
        }
        columns = width;
        // There is only one layer, so layer must be 0 in every method.
        tiles = new int[1][rows][columns];
        for (int row = 0; row < rows; row++) {
            String line = (String) lines.elementAt(1 + legendSize + row);
            for (int col = 0; col < line.length(); col++) {
                tiles[0][row][col] = line.charAt(col) < 128 ? ids[line.charAt(col)] : 0;
            }
        }
        markSolid(TileData.brickTiles);
        markSolid(TileData.collisionTiles);
        // Must follow the grid setup, because it counts the gems and hurdles in the grid.
        reset();
    }

    private void markSolid(short[] ids) {
        for (int i = 0; i < ids.length; i++) {
            solid[ids[i]] = true;
        }
    }

    /** Frees every marker cell, so their objects come again, and counts the level's gems and hurdles. */
    public void reset() {
        occupied = new boolean[1][rows][columns];
        GameplayScreen.totalGems = findTiles(GEM_TILE_ID).length;
        GameplayScreen.totalObstacles = findTiles(HURDLE_TILE_ID).length;
    }

    /** The top-left map pixel of the first cell (row by row) holding id, or null. */
    public Vector2 findTile(int id, int layer) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                if (tiles[layer][row][col] == id) {
                    return new Vector2(col * tileWidth, row * tileHeight);
                }
            }
        }
        return null;
    }

    /** The top-left map pixels of every cell of layer 0 holding id, row by row. */
    public Vector2[] findTiles(int id) {
        Vector found = new Vector();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                if (tiles[0][row][col] == id) {
                    found.addElement(new Vector2(col * tileWidth, row * tileHeight));
                }
            }
        }
        Vector2[] cells = new Vector2[found.size()];
        found.copyInto(cells);
        return cells;
    }

    /** The map's width in pixels. */
    int width() {
        return columns * tileWidth;
    }

    /** Whether the tile at screen point (x, y) is solid. */
    boolean isSolid(float x, float y) {
        // floor, not a cast, so a point just left of or above the map gives -1 and falls out of
        // bounds rather than into cell 0.
        int col = (int) Math.floor((x + offsetX) / tileWidth);
        int row = (int) Math.floor((y + offsetY) / tileHeight);
        // Markers are checked first because solid has no entry for them.
        return row >= 0 && row < rows && col >= 0 && col < columns && tiles[0][row][col] < FIRST_MARKER_ID
                && solid[tiles[0][row][col]];
    }

    /** The screen y of the top of the tile row at screen y. */
    int rowTop(float y) {
        // For example, y + offsetY = 37 with tiles 16 high is row 2, whose top is at 32 - offsetY.
        return (int) Math.floor((y + offsetY) / tileHeight) * tileHeight - offsetY;
    }

    /** Draws the tiles of the layer that lie in the w x h screen; markers are not drawn. */
    public void render(Graphics g, int w, int h, int layer) {
        Image[] images = GameplayScreen.current.tileImages;
        // Includes the partly visible last row and column.
        int lastRow = Math.min(rows - 1, (int) Math.floor((float) (offsetY + h) / tileHeight));
        int lastCol = Math.min(columns - 1, (int) Math.floor((float) (offsetX + w) / tileWidth));
        for (int row = Math.max(0, offsetY / tileHeight); row <= lastRow; row++) {
            for (int col = Math.max(0, offsetX / tileWidth); col <= lastCol; col++) {
                int id = tiles[layer][row][col];
                if (id > 0 && id < FIRST_MARKER_ID) {
                    // Ids count from 1, but images count from 0.
                    Image.draw(g, images[id - 1], col * tileWidth - offsetX, row * tileHeight - offsetY);
                }
            }
        }
    }
}
