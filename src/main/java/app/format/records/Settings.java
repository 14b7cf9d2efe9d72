/*
 * Holds the sizes of a raw image: the visible page width and height, the raw (stored) width and
 * height, the top and left margins of the visible area, the output width and height, the crop
 * origin, the flip code, the raw row pitch in bytes and the pixel aspect, plus a fixed 8×4 int
 * mask table. The numeric fields have no checks and stay at 0, or 0.0 for the pixel aspect, until
 * set. Setters and getters can be called in any order.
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
    private int pageWidth, pageHeight, originX, originY, rawWidth, rawHeight, topMargin, leftMargin,
            outputWidth, outputHeight, flip;
    /**
     * rawPitch is a long, so it holds 64-bit values without truncation.
     */
    private long rawPitch;
    private double pixelAspect;

    public void setOriginX(final int originX) {
        this.originX = originX;
    }

    public void setLeftMargin(final int leftMargin) {
        this.leftMargin = leftMargin;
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

    public void setPixelAspect(final double pixelAspect) {
        this.pixelAspect = pixelAspect;
    }

    public int getRawHeight() {
        return rawHeight;
    }

    public int[][] getTable() {
        return table;
    }

    public void setRawPitch(final long rawPitch) {
        this.rawPitch = rawPitch;
    }

    public int getRawWidth() {
        return rawWidth;
    }

    public void setRawHeight(final int rawHeight) {
        this.rawHeight = rawHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setRawWidth(final int rawWidth) {
        this.rawWidth = rawWidth;
    }

    public void setFlip(final int flip) {
        this.flip = flip;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public long getRawPitch() {
        return rawPitch;
    }

    public void setTopMargin(final int topMargin) {
        this.topMargin = topMargin;
    }

    public int getFlip() {
        return flip;
    }

    public void setOutputWidth(final int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(final int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public double getPixelAspect() {
        return pixelAspect;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(final int originY) {
        this.originY = originY;
    }

}
