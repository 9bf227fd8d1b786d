package app.core;

public class af extends DeviceFactory implements Runnable {

    /**
     * active is never read or written after its initial value.
     */
    private boolean active = false;

    af() {
    }

    public void run() {
    }
}
