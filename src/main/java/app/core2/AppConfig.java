package app.core2;

import app.core2.com.renderedideas.platform.Platform;
import app.core2.com.renderedideas.platform.Storage;

public final class AppConfig {

    public static int screenWidth;

    public static int screenHeight;

    public static boolean uuidObtained;

    public static String uuid;

    /**
     * Gets the player's id for the score server: the one stored as "UUID", or else a new one made
     * here from the screen size, the time and a random number, and stored.
     */
    public static void requestUuid(int width, int height) {
        // Storage.read gives null when nothing is stored, and only then is a new id made.
        uuid = Storage.read("UUID");
        if (uuid == null) {
            // For example "240x320-" followed by the time and the random number, both in base 36.
            uuid = width + "x" + height + "-" + Long.toString(System.currentTimeMillis(), 36) + "-"
                    + Integer.toString(Platform.random(Integer.MAX_VALUE), 36);
            Storage.write("UUID", uuid);
        }
        // Set also when the stored id is reused.
        uuidObtained = true;
    }
}
