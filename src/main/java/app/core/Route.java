package app.core;

public final class Route {

    String name;

    int durationMs;

    Point2i startPoint;

    Point2i endPoint;

    long startTime;

    // Duration is given in seconds; the start point is scaled by 1000 in place.
    Route(String name, int dur, Point2i from, Point2i to) {
        this.name = name;
        // A duration of 2 becomes 2000 ms.
        durationMs = dur * 1000;
        this.startPoint = from;
        // Mutates the caller's Point2i, so the same point passed to two routes is scaled twice;
        // the end point stays unscaled.
        this.startPoint.posX *= 1000;
        this.startPoint.posY *= 1000;
        this.endPoint = to;
        startTime = System.currentTimeMillis();
    }
}
