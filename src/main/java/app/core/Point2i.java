/*
 * A mutable pair of integer coordinates; Player passes one as a score text's position.
 */
package app.core;

public final class Point2i {

    int posX, posY;

    Point2i(int x, int y) {
        this.posX = x;
        this.posY = y;
    }
}
