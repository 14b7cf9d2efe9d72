/*
 * Holds a bag of page and processing settings, plus a fixed 8×4 int table. The numeric fields have
 * no checks and stay at 0, or 0.0 for ratio, until set. Setters and getters can be called in any
 * order.
 */
package app.format.records;

public class Settings {
    /**
     * The table is allocated once per instance and never replaced. getTable returns this live
     * array, so callers fill or read its rows in place and every holder of the Settings sees the
     * same contents.
     */
    private final int[][] table =
            new int[8][4];
    /**
     * originX has both a setter and a getter, but this class keeps no matching Y origin.
     */
    private int pageWidth, pageHeight, originX, resolution, quality, offset,
            mode, threshold, flags;
    /**
     * tag is a long, so it holds 64-bit values without truncation.
     */
    private long tag;
    private double ratio;

    public void setOriginX(final int originX) {
        this.originX = originX;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    public void setPageHeight(final int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageWidth(final int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setRatio(final double ratio) {
        this.ratio = ratio;
    }

    public int getQuality() {
        return quality;
    }

    public int[][] getTable() {
        return table;
    }

    public void setTag(final long tag) {
        this.tag = tag;
    }

    public int getResolution() {
        return resolution;
    }

    public void setQuality(final int quality) {
        this.quality = quality;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getOffset() {
        return offset;
    }

    public void setResolution(final int resolution) {
        this.resolution = resolution;
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    public int getMode() {
        return mode;
    }

    public long getTag() {
        return tag;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }

    public int getFlags() {
        return flags;
    }

    public void setThreshold(final int threshold) {
        this.threshold = threshold;
    }

    public double getRatio() {
        return ratio;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getOriginX() {
        return originX;
    }

}
