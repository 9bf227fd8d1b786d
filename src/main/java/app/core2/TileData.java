package app.core2;

/**
 * The solid tiles of the tile sheet (ids as in the map, 1 for the first cell); GameplayScreen
 * sets both tables when it loads a level.
 */
public final class TileData {

    public static short[] brickTiles;

    /**
     * Both tables stay null until a level is loaded.
     */
    public static short[] collisionTiles;
}
