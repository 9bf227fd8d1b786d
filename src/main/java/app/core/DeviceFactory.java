package app.core;

public abstract class DeviceFactory {

    // Creates the implementation by class name when the Nokia DeviceControl API is available.
    public static DeviceFactory createDevice() throws ClassNotFoundException {
        try {
            Class.forName("com.nokia.mid.ui.DeviceControl");
            // Loads the subclass by its full class name.
            Class device = Class.forName("app.core.NokiaDevice");
            return (DeviceFactory) device.newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException("No API");
        }
    }
}
