package app;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator's headless device for tests, set up as org.microemu.app.Headless does, with RMS
 * in memory; platform requests are recorded instead of opened.
 */
public final class Midp {

    /**
     * Filled by platformRequest instead of opening anything, so tests can check which URLs the
     * game asked for.
     */
    public static final Vector<String> requests = new Vector<String>();

    private static Common emulator;

    /** The touch device, resizable to width x height. */
    public static synchronized void start(int width, int height) {
        start("org/microemu/device/resizable/device.xml", "--resizableDevice", "" + width, "" + height);
    }

    /** The device of the descriptor (a classpath resource, e.g. stubs/keypad/device.xml as "keypad/device.xml"). */
    public static synchronized void start(String descriptor, String... options) {
        // The emulator is set up once per JVM. Later calls return here, even with another
        // descriptor or size, so the first test to start decides the device for all.
        if (emulator != null) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            private final NoUiDisplayComponent component = new NoUiDisplayComponent();
            private final J2SEInputMethod input = new J2SEInputMethod();
            private final J2SEDeviceDisplay display = new J2SEDeviceDisplay(this);
            private final J2SEFontManager fonts = new J2SEFontManager();

            public org.microemu.DisplayComponent getDisplayComponent() { return component; }
            public org.microemu.device.InputMethod getDeviceInputMethod() { return input; }
            public org.microemu.device.DeviceDisplay getDeviceDisplay() { return display; }
            public org.microemu.device.FontManager getDeviceFontManager() { return fonts; }
            // Resources are looked up from the test classpath relative to this class.
            public java.io.InputStream getResourceAsStream(String name) { return Midp.class.getResourceAsStream(name); }
            // The URL is only recorded and nothing is opened.
            public boolean platformRequest(String url) { requests.add(url); return false; }
        };
        emulator = new Common(context);
        // RMS is kept in memory, so Storage writes don't reach disk.
        java.util.List<String> params = new java.util.ArrayList<String>(Arrays.asList("--rms", "memory"));
        params.addAll(Arrays.asList(options));
        emulator.initParams(params, new DeviceEntry("Device", null, descriptor, true, false), J2SEDevice.class);
    }

    /** Runs the MIDlet's startApp as the host does. */
    public static void startApp(MIDlet midlet) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).startApp();
    }

    /** Runs the MIDlet's pauseApp as the host does (MicroEmulator does when it is minimised). */
    public static void pauseApp(MIDlet midlet) {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
    }
}
