package app.core.com.renderedideas.game;

import javax.microedition.lcdui.Image;

import app.Midp;
import app.core.GameManager;

/** app.core's MIDlet started as the host starts it; its game thread stopped, the test runs its frames. */
public final class CoreGame {

    public final GameMIDlet midlet = new GameMIDlet();
    public final GameManager manager;
    public final Image screen = Image.createImage(320, 240);

    public CoreGame() throws Exception {
        // startApp starts the game thread. Clearing running ends its loop, and the 200 ms sleep
        // lets that loop see the flag, so only frames() updates and paints.
        Midp.startApp(midlet);
        // running is private, hence reflection.
        java.lang.reflect.Field running = GameMIDlet.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(midlet, false);
        Thread.sleep(200);
        manager = midlet.manager;
    }

    /** Runs n frames of one nominal frame each, each an update and a paint. */
    public CoreGame frames(int n) {
        for (int i = 0; i < n; i++) {
            // A delta of 1f is one nominal frame.
            manager.update(1f);
            manager.paint(screen.getGraphics());
        }
        return this;
    }

    /** The colour painted at (x, y), as 0xRRGGBB. */
    public int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB, and the mask drops the alpha.
        return rgb[0] & 0xffffff;
    }

    /** The current view's class name. */
    public String view() throws Exception {
        Object view = get(GameManager.class, manager, "currentView");
        return view == null ? null : view.getClass().getSimpleName();
    }

    /** A private field's value (of a static field when owner is null). */
    public static Object get(Class<?> type, Object owner, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The shown screen, once the host's event thread has shown it and told the one it hides. */
    public Object current() throws InterruptedException {
        // Two serial calls in turn, so both the setCurrent and the hide notice it queues have run.
        // Each wait is capped at 2 s so that a stalled event thread cannot hang the test.
        for (int i = 0; i < 2; i++) {
            final Object done = new Object();
            // done is locked before callSerially, so the notify cannot come before wait starts.
            synchronized (done) {
                midlet.display.callSerially(() -> {
                    synchronized (done) {
                        done.notify();
                    }
                });
                done.wait(2000);
            }
        }
        return midlet.display.getCurrent();
    }

    /** Puts a canvas in place that records the codes processKey is given, and returns them. */
    public java.util.Vector<Integer> recordKeys() {
        final java.util.Vector<Integer> codes = new java.util.Vector<Integer>();
        // Replaces the canvas that key() and tap() reach, so later input goes to this recorder.
        midlet.gameCanvas = new MainCanvas(midlet) {
            public void processKey(int code) {
                codes.add(code);
            }
        };
        return codes;
    }

    /** Closes the ad stand-in if it is shown (leaving a game shows one). */
    public void closeAd() throws InterruptedException {
        if (current() instanceof ads.AdScreen) {
            ((ads.AdScreen) midlet.display.getCurrent()).close();
            current();
        }
    }

    /** Gives the shown screen the MIDlet's command of that field, as its soft key would. */
    public void command(String field) throws Exception {
        // The Command is a private field of the MIDlet. It is given with the displayed screen as
        // its source.
        midlet.commandAction((javax.microedition.lcdui.Command) get(GameMIDlet.class, midlet, field), midlet.display.getCurrent());
    }

    public void key(int rawKey) {
        midlet.gameCanvas.keyPressed(rawKey);
    }

    public void drag(int x0, int y0, int x1, int y1) {
        // Only a press and a drag are sent, with no release.
        midlet.gameCanvas.pointerPressed(x0, y0);
        midlet.gameCanvas.pointerDragged(x1, y1);
    }

    public void tap(int x, int y) {
        midlet.gameCanvas.pointerPressed(x, y);
        midlet.gameCanvas.pointerReleased(x, y);
    }
}
