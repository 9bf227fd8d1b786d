// Stand-in for the JSR-256 sensor API: receives one Data per channel of each sample.
package javax.microedition.sensor;

public interface DataListener {

    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
