/*
 * A mutable holder for one buffer's layout values (stride, padding, line, band and sample counts,
 * scale, file offset and data length), its ScanData entries and a samples array. Every setter
 * stores its argument unchanged and every getter returns the stored value, so the class enforces
 * no link between sampleCount and the samples array's length.
 */
package app.core.internal.imaging.formats.common.jpeg;

public class SampleBuffer {

    private double scale;
    private long fileOffset;
    private int bandCount;
    private ScanData[] entries;
    private int padding;
    private int lineCount;
    /**
     * Always starts as a 100-element array of zeros and has no setter. getSamples returns this
     * same array, so callers fill it in place and see one another's writes.
     */
    private double[] samples = new double[100];
    private int stride;
    private long dataLength;
    private int sampleCount;

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public int getStride() {
        return stride;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return padding;
    }

    public void setBandCount(int bandCount) {
        this.bandCount = bandCount;
    }

    public int getBandCount() {
        return bandCount;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public void setFileOffset(long fileOffset) {
        this.fileOffset = fileOffset;
    }

    public long getFileOffset() {
        return fileOffset;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    public long getDataLength() {
        return dataLength;
    }

    /**
     * Stores the given array reference, not a copy, so getEntries returns the caller's array.
     */
    public void setEntries(ScanData[] scanInfos) {
        this.entries = scanInfos;
    }

    public ScanData[] getEntries() {
        return entries;
    }

    public double[] getSamples() {
        return samples;
    }

    /**
     * The encoder walks this buffer as a tile: its left and right edges are padding and stride,
     * its components are the entries and their count is bandCount. Callers use these names.
     */
    public int getStart() {
        return getPadding();
    }

    public int getEnd() {
        return getStride();
    }

    public int getComponentCount() {
        return getBandCount();
    }

    public ScanData[] getComponents() {
        return getEntries();
    }
}
