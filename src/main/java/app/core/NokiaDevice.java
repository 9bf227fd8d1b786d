/*
 * Empty DeviceFactory subclass that createDevice loads by name; run does nothing.
 */
package app.core;

public class NokiaDevice extends DeviceFactory implements Runnable {

    private boolean active = false;

    NokiaDevice() {
    }

    public void run() {
    }
}
