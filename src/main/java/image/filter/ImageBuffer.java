/*
 * Pixel buffer shared by the filters in this package: rows of pixels, each pixel a fixed number of
 * bytes, with the red, green and blue bytes at given positions inside the pixel. A colour buffer
 * such as GammaFilter keeps three bytes a pixel; a mask keeps one byte a pixel holding a level,
 * which readers turn into a grey through the ramp. Offsets given by getRowStart count pixels, so
 * they are multiplied by getBytesPerPixel to index the data.
 */
package image.filter;

public abstract class ImageBuffer {
    private final int bytesPerPixel;
    private final int redIndex;
    private final int greenIndex;
    private final int blueIndex;
    /**
     * True when a pixel's byte is a level to be turned into a grey rather than a colour byte.
     */
    private final boolean rampNeeded;
    private byte[] data;
    private int width;
    private int height;

    protected ImageBuffer(int bytesPerPixel, int redIndex, int greenIndex, int blueIndex, boolean rampNeeded) {
        this.bytesPerPixel = bytesPerPixel;
        this.redIndex = redIndex;
        this.greenIndex = greenIndex;
        this.blueIndex = blueIndex;
        this.rampNeeded = rampNeeded;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * The pixel bytes, as getData gives them.
     */
    public byte[] getBytes() {
        return this.data;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBytesPerPixel() {
        return this.bytesPerPixel;
    }

    /**
     * Bytes from one pixel to the next, as getBytesPerPixel gives them.
     */
    public int getPixelStride() {
        return this.bytesPerPixel;
    }

    public int getRedIndex() {
        return this.redIndex;
    }

    public int getGreenIndex() {
        return this.greenIndex;
    }

    public int getBlueIndex() {
        return this.blueIndex;
    }

    public int getROffset() {
        return this.redIndex;
    }

    public int getGOffset() {
        return this.greenIndex;
    }

    public int getBOffset() {
        return this.blueIndex;
    }

    /**
     * Pixels from the start of one row to the start of the next; rows are packed, so it is the
     * width.
     */
    public int getRowStride() {
        return this.width;
    }

    /**
     * Pixel offset of the first pixel of the row; getRowStart(getHeight()) is the pixel count.
     */
    public int getRowStart(int row) {
        return row * getRowStride();
    }

    /**
     * Grey level, 0 to 255, for a level byte; the colour buffer's bytes are used as they are.
     */
    protected int toGray(int level) {
        return level;
    }

    /**
     * Copies the width by height pixels whose top left is (x, y) into pixels as opaque ARGB ints,
     * starting at offset and scansize ints apart from row to row.
     */
    public void writePixels(int x, int y, int width, int height, int[] pixels, int offset, int scansize) {
        for (int row = 0; row < height; row++) {
            int source = (getRowStart(y + row) + x) * this.bytesPerPixel;
            int target = offset + row * scansize;
            for (int column = 0; column < width; column++) {
                int argb;
                if (this.rampNeeded) {
                    int gray = toGray(this.data[source] & 0xff);
                    argb = 0xff000000 | gray << 16 | gray << 8 | gray;
                } else {
                    argb = 0xff000000 | (this.data[source + this.redIndex] & 0xff) << 16
                            | (this.data[source + this.greenIndex] & 0xff) << 8
                            | this.data[source + this.blueIndex] & 0xff;
                }
                pixels[target + column] = argb;
                source += this.bytesPerPixel;
            }
        }
    }
}
