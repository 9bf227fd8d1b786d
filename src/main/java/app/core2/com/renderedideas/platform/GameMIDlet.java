package app.core2.com.renderedideas.platform;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import app.core2.AppConfig;
import app.core2.GameData;

/**
 * The game's MIDlet: a full-screen canvas, an update thread that runs the current screen about 30
 * times a second, and the canvas's own repaint thread, which goes on while an update sleeps.
 */
public class GameMIDlet extends MIDlet implements CommandListener, Runnable {

    public static final int FRAME_MS = 33;

    public static GameMIDlet instance;

    public Display display;

    GameCanvas canvas;

    volatile boolean running;

    private Thread updateThread;
    private final Command okCommand = new Command("OK", Command.OK, 1);
    private final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    private TextBox inputBox;
    private String inputReply;

    protected void startApp() {
        // startApp also runs on resume after pauseApp. A canvas means the game is already running,
        // so it only resumes.
        if (canvas != null) {
            GameData.resume();
            return;
        }
        instance = this;
        display = Display.getDisplay(this);
        canvas = new GameCanvas();
        display.setCurrent(canvas);
        AppConfig.screenWidth = canvas.getWidth();
        AppConfig.screenHeight = canvas.getHeight();
        GameData.start();
        GameData.changeScreen(1000);
        // Running is set before the threads start; otherwise both loops would end at once.
        running = true;
        updateThread = new Thread(this);
        updateThread.start();
        new Thread(canvas).start();
    }

    protected void pauseApp() {
        GameData.pause();
    }

    /** Ends the update and repaint threads; the update thread is waited for. */
    protected void destroyApp(boolean unconditional) {
        running = false;
        // This wakes an update thread waiting in getUserInput, with no reply, so that the join
        // below can return.
        synchronized (this) {
            inputBox = null;
            inputReply = null;
            notifyAll();
        }
        try {
            // A thread never joins itself, since that join would never return.
            if (updateThread != null && updateThread != Thread.currentThread()) {
                updateThread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isTouchSupported() {
        return canvas.hasPointerEvents();
    }

    /** The update thread: one screen update a frame. */
    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                GameData.update();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // It sleeps the rest of the 33 ms frame, at least 1 ms: an update of 20 ms sleeps 13,
            // one of 40 ms sleeps 1.
            Platform.sleep((int) Math.max(1, FRAME_MS - (System.currentTimeMillis() - start)));
        }
    }

    /**
     * Shows a TextBox and waits (blocking the calling update thread) until OK or Cancel; the text,
     * or null on Cancel.
     */
    public String getUserInput(String prompt) {
        TextBox box = new TextBox(prompt, "", 32, TextField.ANY);
        box.addCommand(okCommand);
        box.addCommand(cancelCommand);
        box.setCommandListener(this);
        String reply;
        synchronized (this) {
            inputBox = box;
            display.setCurrent(box);
            try {
                // The loop guards against spurious wakeups. Only commandAction or destroyApp
                // clearing inputBox ends the wait.
                while (inputBox == box) {
                    wait();
                }
            } catch (InterruptedException e) {
                inputBox = null;
                inputReply = null;
                Thread.currentThread().interrupt();
            }
            reply = inputReply;
        }
        display.setCurrent(canvas);
        return reply;
    }

    /** An alert over the game; it returns to the canvas when dismissed. */
    public void showMessageBox(String title, String text) {
        Alert alert = new Alert(title, text, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, canvas);
    }

    public void commandAction(Command command, Displayable displayable) {
        synchronized (this) {
            // Commands from a box that is no longer waited for are ignored.
            if (displayable == inputBox) {
                inputReply = command.getCommandType() == Command.OK ? inputBox.getString() : null;
                inputBox = null;
                notifyAll();
            }
        }
    }
}
