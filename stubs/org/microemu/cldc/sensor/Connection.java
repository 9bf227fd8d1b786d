// Stand-in for a device's acceleration sensor (JSR-256), which this host lacks. MicroEmulator's
// Connector opens "sensor:..." URLs through this class. A device is not rebuilt: hand() gives
// the open sensor's listener the samples handed to it. Started with -Dsensor.denied=true, the
// sensor refuses to open, as when the user does not allow access.
package org.microemu.cldc.sensor;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection {

    public static boolean denied = Boolean.getBoolean("sensor.denied");

    private static Connection opened;

    private DataListener listener;

    public javax.microedition.io.Connection open(String name) {
        if (denied) {
            throw new SecurityException("sensor access denied");
        }
        opened = new Connection();
        return opened;
    }

    /**
     * JSR-256 rejects a null listener or bufferSize under 1; here bufferSize is ignored,
     * unchecked.
     */
    public void setDataListener(DataListener listener, int bufferSize) {
        this.listener = listener;
    }

    public void close() {
        listener = null;
        if (opened == this) {
            opened = null;
        }
    }

    /** Hands one sample, a Data per channel, to the open sensor's listener; false when none. */
    public static boolean hand(Data[] data) {
        Connection sensor = opened;
        if (sensor == null || sensor.listener == null) {
            return false;
        }
        sensor.listener.dataReceived(sensor, data, false);
        return true;
    }
}
