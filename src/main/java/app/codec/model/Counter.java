/*
 * Holds a few counts and a Rect2 buffer; bit depth and channel count each accept a single value,
 * 32 and 1.
 */
package app.codec.model;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArgumentOutOfRangeException;

public final class Counter extends RecordBase {
    private int bitDepth;
    private int channelCount;
    private int blockSize;
    private int frameCount;
    private Rect2 buffer = new Rect2();

    public final int getBitDepth() {
        return this.bitDepth;
    }

    public final void setBlockSize(int value) {
        this.blockSize = value;
    }

    public final int getChannelCount() {
        return this.channelCount;
    }

    public final Rect2 getBuffer() {
        return this.buffer;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    /** The item count a TableSection wrote, as getFrameCount. */
    public final int getCount() {
        return this.getFrameCount();
    }

    /**
     * Any value but 32 throws ArgumentOutOfRangeException and leaves the field as it was, so
     * bitDepth is either 0 (never set) or 32.
     */
    public final void setBitDepth(int value) {
        if (value != 32)
            throw new ArgumentOutOfRangeException("value");
        this.bitDepth = value;
    }

    public final int getBlockSize() {
        return this.blockSize;
    }

    /**
     * Only 1 is stored; any other value, such as 2, throws and keeps the old count.
     */
    public final void setChannelCount(int value) {
        if (value != 1) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.channelCount = value;
    }

    public final void copyBufferInto(Rect2 target) {
        target.copyTo(this.buffer);
    }

    public final void setFrameCount(int value) {
        this.frameCount = value;
    }
}
