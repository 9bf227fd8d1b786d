/*
 * Starts the game once: the canvas is shown, the GameManager is built and initialised, the sensor
 * is started if its API exists, and a game thread is launched. Each frame that thread calls update
 * with the time since the last one in frame units, then repaints and waits out the rest of 40 ms.
 * The canvas's paint and input handlers lock the same GameManager, so updates, paints and input
 * run one at a time. The other methods switch the display to a name box, a feedback form or an ad,
 * and commandAction brings the canvas back.
 */
package app.core.com.renderedideas.game;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import ads.AdScreen;
import app.core.GameManager;
import app.core.GestureController;
import app.core.OptionalSensorFactory;

/**
 * The game's MIDlet: a full-screen canvas and a game thread that updates the GameManager and
 * repaints about 25 times a second.
 */
public class GameMIDlet extends MIDlet implements CommandListener, Runnable {

    /**
     * 40 ms gives 25 frames a second, and update's step is counted in these frames.
     */
    private static final int FRAME_MS = 40;

    public static GameMIDlet instance;

    public Display display;

    public MainCanvas gameCanvas;

    GameManager manager;

    /**
     * Volatile so that destroyApp, running on another thread, stops the loop.
     */
    private volatile boolean running;

    private final Command okCommand = new Command("OK", Command.OK, 1);
    private final Command sendCommand = new Command("Send", Command.OK, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 1);
    private TextBox nameBox;
    private TextField feedbackField;

    /** The latest accelerometer reading. */
    public double accelX, accelY, accelZ, accelMin, accelMax;

    protected void startApp() {
        // A later startApp, after a pause, only resumes the game, so the setup below runs once.
        if (manager != null) {
            gameCanvas.showNotify();
            return;
        }
        instance = this;
        display = Display.getDisplay(this);
        gameCanvas = new MainCanvas(this);
        display.setCurrent(gameCanvas);
        GameManager gameManager = new GameManager();
        gameManager.init();
        // Set only after init finishes; until then the canvas paints nothing and ignores input.
        manager = gameManager;
        GestureController.isAvailable();
        try {
            // Where the sensor API is missing this throws ClassNotFoundException, and the game
            // runs on without a sensor.
            OptionalSensorFactory.createSensor().start();
        } catch (ClassNotFoundException e) {
            System.out.println("No sensor API");
        }
        running = true;
        new Thread(this).start();
    }

    protected void pauseApp() {
        gameCanvas.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }

    public int getWidth() {
        return gameCanvas.getWidth();
    }

    public int getHeight() {
        return gameCanvas.getHeight();
    }

    /** The game thread: one update, then one paint, each frame. */
    public void run() {
        // Starting one frame back makes the first update's step 1.
        long last = System.currentTimeMillis() - FRAME_MS;
        while (running) {
            long now = System.currentTimeMillis();
            synchronized (manager) {
                // The step is elapsed time in frames: 60 ms since the last update gives 1.5.
                manager.update((now - last) / (float) FRAME_MS);
            }
            last = now;
            gameCanvas.repaint();
            // Waits for the paint to finish, so the frame's time includes painting.
            gameCanvas.serviceRepaints();
            // Sleeps for the rest of the frame: a frame that took 15 ms waits 25, and a frame over
            // 40 ms does not wait at all.
            long wait = FRAME_MS - (System.currentTimeMillis() - now);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    // An interrupt ends the game thread.
                    return;
                }
            }
        }
    }

    /** Asks for the player's name; OK stores it through GameManager.saveTopScore. */
    public void getUserInput() {
        // Filled in with the stored name and limited to 8 characters.
        nameBox = new TextBox("Your name", GameManager.topName, 8, TextField.ANY);
        nameBox.addCommand(okCommand);
        nameBox.setCommandListener(this);
        display.setCurrent(nameBox);
    }

    /** A form for feedback; Send hands the text to the mail client. */
    public void showFeedbackForm() {
        Form form = new Form("Feedback");
        feedbackField = new TextField("Your feedback", "", 500, TextField.ANY);
        form.append(feedbackField);
        form.addCommand(sendCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    /** The way out of the game: the house ad, then the end of the MIDlet. */
    public void showHouseAd() {
        AdScreen.show(display, "House ad", 3000, new Runnable() {
            public void run() {
                destroyApp(true);
                notifyDestroyed();
            }
        });
    }

    /** The ad shown after a game, then the game again. */
    public void showAd() {
        AdScreen.show(display, "Interstitial ad", 3000, new Runnable() {
            public void run() {
                display.setCurrent(gameCanvas);
            }
        });
    }

    public void dataReceived(double x, double y, double z, double min, double max) {
        accelX = x;
        accelY = y;
        accelZ = z;
        accelMin = min;
        accelMax = max;
    }

    /** The text as UTF-8 bytes, each but letters, digits and -_.* written as %XX. */
    public static String urlEncode(String text) {
        StringBuffer encoded = new StringBuffer();
        byte[] bytes;
        try {
            // String.valueOf turns a null text into "null" instead of failing.
            bytes = String.valueOf(text).getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e.toString());
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte 0 to 255, so c >> 4 and c & 15 each index one of the 16 hex
            // digits: "a b" becomes "a%20b", and a letter outside ASCII becomes two or more
            // escapes.
            char c = (char) (bytes[i] & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) >= 0) {
                encoded.append(c);
            } else {
                encoded.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return encoded.toString();
    }

    /** Also serves the Close of the sensor's alert, which ends the game. */
    public void commandAction(Command command, Displayable displayable) {
        // Any command from an Alert ends the MIDlet before the other commands are checked.
        if (displayable instanceof Alert) {
            destroyApp(true);
            notifyDestroyed();
            return;
        }
        if (command == okCommand) {
            // Locked on the manager like update and paint, so the save does not overlap them.
            synchronized (manager) {
                GameManager.saveTopScore(nameBox.getString());
            }
        } else if (command == sendCommand) {
            try {
                platformRequest("mailto:support@studio.example?body=" + urlEncode(feedbackField.getString()));
            } catch (Exception e) {
                System.out.println("Feedback not sent: " + e);
            }
        }
        // Every command except the Alert's returns to the game canvas, Back included.
        display.setCurrent(gameCanvas);
    }
}
