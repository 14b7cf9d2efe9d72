/*
 * The preset coding parameters of a JPEG-LS LSE segment of type 1: the largest sample value, the
 * three gradient thresholds and the interval at which the context counters are reset. The reader
 * fills them in stream order and hands them to the decode context.
 */
package app.jpeg;

public class JpegLsParameters {
    private int maxValue;
    private int threshold1;
    private int threshold2;
    private int threshold3;
    private int reset;

    public void setMaxValue(int value) {
        this.maxValue = value;
    }

    public void setThreshold1(int value) {
        this.threshold1 = value;
    }

    public void setThreshold2(int value) {
        this.threshold2 = value;
    }

    public void setThreshold3(int value) {
        this.threshold3 = value;
    }

    public void setReset(int value) {
        this.reset = value;
    }
}
