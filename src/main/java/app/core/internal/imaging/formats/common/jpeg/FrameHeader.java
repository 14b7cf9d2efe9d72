/*
 * A mutable holder for frame-level image properties: width, height, bit depth, sample size, color
 * space, scale, timestamp, offset and the array of per-component ComponentInfo entries. Each
 * accessor reads or writes one field directly, with no checks. Values such as a zero height or a
 * null components array are kept exactly as given, and unset fields keep Java defaults of zero or
 * null.
 */
package app.core.internal.imaging.formats.common.jpeg;

public class FrameHeader {
    /**
     * offset has a setter but no getter, so nothing outside the class can read it back.
     */
    private long offset;
    private float scale;
    private int height;
    private ComponentInfo[] components;
    private int sampleSize;
    private int colorSpace;
    private long timestamp;
    private int width;
    private int bitDepth;


    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setColorSpace(int colorSpace) {
        this.colorSpace = colorSpace;
    }

    /**
     * Keeps the caller's array reference, so later changes to its elements show through
     * getComponents.
     */
    public void setComponents(ComponentInfo[] components) {
        this.components = components;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public ComponentInfo[] getComponents() {
        return components;
    }

    public int getColorSpace() {
        return colorSpace;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getScale() {
        return scale;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    /**
     * As a subband, the frame's left edge is height, its top edge width and its orientation
     * (bit 1 horizontally high-pass, bit 2 vertically) colorSpace. Callers use these names.
     */
    public int getTop() {
        return getWidth();
    }

    public int getFlags() {
        return getColorSpace();
    }
}
