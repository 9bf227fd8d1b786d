// Stand-in for the JSR-256 sensor API: the values of one channel, doubles or ints by the
// channel's data type.
package javax.microedition.sensor;

public class Data {

    private final ChannelInfo channelInfo;
    private final double[] doubleValues;
    private final int[] intValues;

    public Data(ChannelInfo channelInfo, double[] doubleValues, int[] intValues) {
        this.channelInfo = channelInfo;
        this.doubleValues = doubleValues;
        this.intValues = intValues;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public double[] getDoubleValues() {
        if (channelInfo.getDataType() != ChannelInfo.TYPE_DOUBLE) {
            throw new IllegalStateException("not double data");
        }
        return doubleValues;
    }

    public int[] getIntValues() {
        if (channelInfo.getDataType() != ChannelInfo.TYPE_INT) {
            throw new IllegalStateException("not int data");
        }
        return intValues;
    }
}
