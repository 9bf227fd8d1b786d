// Stand-in for the JSR-256 sensor API: a sensor is known by the URL that opens it through the
// host's Connector (MicroEmulator maps "sensor:" to org.microemu.cldc.sensor.Connection).
package javax.microedition.sensor;

public class SensorInfo {

    private final String url;

    SensorInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
