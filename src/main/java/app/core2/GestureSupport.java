package app.core2;

public abstract class GestureSupport {
    public static GestureSupport instance;

    /**
     * Each call replaces instance, which ends up null when no handler could be created.
     */
    public static boolean isSupported() {
        instance = createGestureHandler();
        return instance != null;
    }

    public abstract void handleGesture();

    // The handler is loaded by name and only when the Nokia gesture API is present
    private static GestureSupport createGestureHandler() {
        GestureSupport handler = null;
        try {
            Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
            // A failed cast also lands in the catch and leaves handler null.
            handler = (GestureSupport) Class.forName("bg").newInstance();
        } catch (Exception e) {
            System.out.println("No Gesture API");
        }
        return handler;
    }
}
