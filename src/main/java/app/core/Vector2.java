package app.core;

/**
 * A 2D vector of floats.
 */
final class Vector2 {

    float x, y;

    Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    /**
     * These return new vectors and leave the arguments unchanged.
     */
    static Vector2 subtract(Vector2 a, Vector2 b) {
        return new Vector2(a.x - b.x, a.y - b.y);
    }

    static Vector2 multiply(Vector2 v, float s) {
        return new Vector2(v.x * s, v.y * s);
    }

    /** Scales this vector to length 1; a zero vector stays zero. */
    void normalise() {
        float length = length();
        // The zero-length check avoids dividing by zero, which would give NaN.
        if (length != 0) {
            x /= length;
            y /= length;
        }
    }

    float length() {
        return (float) Math.sqrt(x * x + y * y);
    }
}
