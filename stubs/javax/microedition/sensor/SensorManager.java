// Stand-in for the JSR-256 sensor API (javax.microedition.sensor), which MicroEmulator lacks:
// only the members the games call. This device has one acceleration sensor.
package javax.microedition.sensor;

public class SensorManager {

    /**
     * A null quantity finds no sensor here and contextType is ignored; JSR-256 reads null as any.
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if ("acceleration".equals(quantity)) {
            return new SensorInfo[] {new SensorInfo("sensor:acceleration")};
        }
        return new SensorInfo[0];
    }
}
