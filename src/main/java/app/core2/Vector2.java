/*
 * A mutable 2D point or offset in float coordinates, printed as (x, y).
 */
package app.core2;

public class Vector2 {

    public float x;

    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
