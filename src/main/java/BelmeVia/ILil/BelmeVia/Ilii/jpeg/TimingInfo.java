/*
 * Image options extended with a timestamp, a frame count, a ratio and a flag, each with plain
 * accessors; newInstance clones all four through the private copy constructor after copying the
 * base options.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;

public class TimingInfo extends ImageOptions {

    /**
     * Stays in 0..4294967295 when set through setTimestamp: passing -1 stores 4294967295, and
     * passing 0x1_0000_0005L stores 5.
     */
    private long timestamp;
    private boolean flagged;
    private float ratio;
    private int frameCount;

    public TimingInfo() {
    }

    private TimingInfo(final TimingInfo properties) {
        super(properties);
        this.timestamp = properties.timestamp;
        this.frameCount = properties.frameCount;
        this.flagged = properties.flagged;
        this.ratio = properties.ratio;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(final long value) {
        // keep only the low 32 bits (unsigned value)
        this.timestamp = (value & 0xFFFFFFFFL);
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final void setFlagged(final boolean value) {
        this.flagged = value;
    }

    public final void setFrameCount(final int value) {
        this.frameCount = value;
    }

    public final void setRatio(final float value) {
        this.ratio = value;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    @Override
    protected final Object newInstance() {
        return new TimingInfo(this);
    }

    public final boolean isFlagged() {
        return this.flagged;
    }
}
