// Stand-in for the ad services (interstitial ads and the studio's house ad), which are not rebuilt:
// a plain screen that says which ad would show. It closes by its Close command or after a few
// seconds, whichever comes first, and then runs what the game does next.
package ads;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AdScreen extends Form implements CommandListener {

    private final Runnable next;
    private final Timer timer = new Timer();
    private boolean closed;

    private AdScreen(String title, Runnable next) {
        super(title);
        this.next = next;
        append("Ad stand-in: " + title);
        addCommand(new Command("Close", Command.OK, 1));
        setCommandListener(this);
    }

    /** Shows the stand-in for the named ad, then runs next. */
    public static AdScreen show(Display display, String title, int millis, Runnable next) {
        final AdScreen screen = new AdScreen(title, next);
        display.setCurrent(screen);
        screen.timer.schedule(new TimerTask() {
            public void run() {
                screen.close();
            }
        }, millis);
        return screen;
    }

    public void commandAction(Command command, Displayable displayable) {
        close();
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            timer.cancel();
            next.run();
        }
    }
}
