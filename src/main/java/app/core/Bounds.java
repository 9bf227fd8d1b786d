/*
 * Fits a hit box to an entity's current frame, and gives helpers that copy an array into a new one
 * n slots longer.
 */
package app.core;

import app.core.com.renderedideas.game.MapCell;

/**
 * An entity's hit box: its current frame centred on its position, less an inset in percent of
 * the frame's width and height.
 */
final class Bounds {

    float left, right, top, bottom;

    Bounds(Entity entity, int insetX, int insetY) {
        fitTo(entity, insetX, insetY);
    }

    void fitTo(Entity entity, int insetX, int insetY) {
        int w = entity.animator.getFrameWidth();
        int h = entity.animator.getFrameHeight();
        // Integer arithmetic: a 40-pixel frame with insetX 25 loses 40*25/100 = 10 pixels, so at x
        // 100 the box spans 85 to 115.
        w -= w * insetX / 100;
        h -= h * insetY / 100;
        left = entity.x - w / 2f;
        right = left + w;
        top = entity.y - h / 2f;
        bottom = top + h;
    }

    float width() {
        return right - left;
    }

    float height() {
        return bottom - top;
    }

    static MapCell[][] expandCellRows(MapCell[][] rows, int n) {
        // Only the outer array is new: the old rows are shared, not copied, and the n added rows
        // start as null.
        MapCell[][] longer = new MapCell[rows.length + n][];
        System.arraycopy(rows, 0, longer, 0, rows.length);
        return longer;
    }

    static int[][] expandIntRows(int[][] rows, int n) {
        int[][] longer = new int[rows.length + n][];
        System.arraycopy(rows, 0, longer, 0, rows.length);
        return longer;
    }

    static int[] expandIntArray(int[] values, int n) {
        // The n added slots start at 0.
        int[] longer = new int[values.length + n];
        System.arraycopy(values, 0, longer, 0, values.length);
        return longer;
    }
}
