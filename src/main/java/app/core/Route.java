package app.core;

public final class Route {

    String name;

    int durationMs;

    Point2i position;

    Point2i velocity;

    long lastUpdateTime;

    // Duration is given in seconds; the position is scaled by 1000 in place.
    Route(String name, int dur, Point2i position, Point2i velocity) {
        this.name = name;
        // A duration of 2 becomes 2000 ms.
        durationMs = dur * 1000;
        this.position = position;
        // Mutates the caller's Point2i, so the same point passed to two routes is scaled twice;
        // the velocity stays unscaled.
        this.position.posX *= 1000;
        this.position.posY *= 1000;
        this.velocity = velocity;
        lastUpdateTime = System.currentTimeMillis();
    }
}
