package app.core.com.renderedideas.game;

/**
 * Analytics hooks. An analytics service is not rebuilt here: each event is printed.
 */
public class AppEvents {

    /**
     * These hooks only print; nothing here leaves the device.
     */
    public static void onAppStart() {
        System.out.println("Event: app start");
    }

    public static void onGameStart() {
        System.out.println("Event: game start");
    }
}
