package app.core;

// Abstract base class for the different accelerometer implementations.
public abstract class OptionalSensorFactory
{
    public abstract void start();

    public abstract void stop();

    /**
     * The SensorManager probe comes first, so the implementation class is loaded only where the
     * sensor API exists. Every failure is reported as ClassNotFoundException.
     */
    public static OptionalSensorFactory createSensor() throws ClassNotFoundException
    {
        //Now check for the presence of the class.
        try
        {
            Class.forName("javax.microedition.sensor.SensorManager");
            return (OptionalSensorFactory)Class.forName("app.core.AccelerometerListener").newInstance();
        }
        catch (Exception e)
        {
            // Could not instantiate, so no sensor.
            throw new ClassNotFoundException("No API");
        }
    }
}
