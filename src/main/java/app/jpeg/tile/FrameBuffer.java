/*
 * One decoded WebP picture or animation frame. The pixels are held either as packed ARGB ints or
 * in byte planes: format 0 is one plane of four bytes a pixel (alpha, red, green, blue), as the
 * lossless decoder writes it, and format 1 is luma, two quarter-size chroma planes and an alpha
 * plane, as the lossy decoder and its alpha chunk write them. An ARGB plane is turned into ints
 * the first time getPixels asks for them; a lossy frame's pixels get its alpha plane applied the
 * same way. Animation frames also carry their offset on the canvas,
 * their duration, how they blend and whether they are disposed, and the frame they are drawn over.
 */
package app.jpeg.tile;

public class FrameBuffer {
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;
    private int duration;
    private boolean blend = true;
    private boolean disposed;
    private FrameBuffer previous;
    private int[] pixels;
    private int format;
    private byte[][] buffers;
    private int[] strides;
    private boolean alphaApplied;

    public FrameBuffer() {
    }

    /**
     * Sizes the frame and allocates zeroed planes for the format: 0 gives one ARGB plane of four
     * bytes a pixel, 1 gives luma, two chroma planes of half the width and height rounded up, and
     * an alpha plane. Pixels set before are dropped.
     */
    public void setDimensions(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.pixels = null;
        if (format == 0) {
            this.strides = new int[]{width << 2};
            this.buffers = new byte[][]{new byte[(width << 2) * height]};
        } else {
            int chromaWidth = (width + 1) >> 1;
            int chromaHeight = (height + 1) >> 1;
            this.strides = new int[]{width, chromaWidth, chromaWidth, width};
            this.buffers = new byte[][]{new byte[width * height], new byte[chromaWidth * chromaHeight],
                    new byte[chromaWidth * chromaHeight], new byte[width * height]};
        }
    }

    /**
     * Sizes the frame as setDimensions does.
     */
    public void setPixel(int width, int height, int format) {
        setDimensions(width, height, format);
    }

    public byte[][] getBuffers() {
        return this.buffers;
    }

    public int[] getStrides() {
        return this.strides;
    }

    /**
     * Byte offset of pixel (x, y) in the first plane.
     */
    public int offset(int x, int y) {
        return y * this.strides[0] + (this.format == 0 ? x << 2 : x);
    }

    public int getColCount() {
        return this.width;
    }

    public int getRowCount() {
        return this.height;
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

    public int getOffsetX() {
        return this.offsetX;
    }

    public void setX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setLeft(short offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void setY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setTop(short offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Display time of the frame in milliseconds.
     */
    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDelay(short duration) {
        this.duration = duration;
    }

    /**
     * True when the frame is alpha-blended over the canvas, false when it replaces what it covers.
     */
    public void setBlend(boolean blend) {
        this.blend = blend;
    }

    public boolean isNoBlend() {
        return !this.blend;
    }

    /**
     * 0 when the frame is alpha-blended, 1 when it replaces what it covers.
     */
    public int getBlendMode() {
        return this.blend ? 0 : 1;
    }

    public void setBlendMode(int mode) {
        this.blend = mode == 0;
    }

    /**
     * True when the frame's area goes back to the background once the frame has been shown.
     */
    public boolean isDisposed() {
        return this.disposed;
    }

    public void setDispose(boolean disposed) {
        this.disposed = disposed;
    }

    /**
     * The frame this one is drawn over.
     */
    public void setPrevious(FrameBuffer previous) {
        this.previous = previous;
    }

    /**
     * The pixels this frame is drawn over: those of the previous frame, or null for the first.
     */
    public int[] getBackground() {
        return this.previous != null ? this.previous.getPixels() : null;
    }

    /**
     * Packed ARGB pixels, row by row; null when none are set and there is no ARGB plane.
     */
    public int[] getPixels() {
        if (this.pixels == null && this.format == 0 && this.buffers != null) {
            byte[] plane = this.buffers[0];
            int[] argb = new int[this.width * this.height];
            for (int i = 0, p = 0; i < argb.length; i++, p += 4) {
                argb[i] = (plane[p] & 0xff) << 24 | (plane[p + 1] & 0xff) << 16
                        | (plane[p + 2] & 0xff) << 8 | plane[p + 3] & 0xff;
            }
            this.pixels = argb;
        } else if (this.pixels != null && this.format == 1 && !this.alphaApplied && this.buffers != null) {
            // A lossy frame's colours were set with the alpha plane still open to an ALPH chunk;
            // the plane is applied once, on the first read.
            byte[] alpha = this.buffers[3];
            int stride = this.strides[3];
            for (int y = 0; y < this.height; y++) {
                for (int x = 0; x < this.width; x++) {
                    int i = y * this.width + x;
                    this.pixels[i] = (alpha[y * stride + x] & 0xff) << 24 | this.pixels[i] & 0xffffff;
                }
            }
            this.alphaApplied = true;
        }
        return this.pixels;
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
        this.alphaApplied = false;
    }

    /**
     * Uses the array as the frame's pixels, as setPixels does; later changes to it show through.
     */
    public void fillPixels(int[] pixels) {
        this.pixels = pixels;
    }

    /**
     * True when any pixel is less than fully opaque.
     */
    public boolean hasAlpha() {
        int[] argb = getPixels();
        if (argb == null) {
            return false;
        }
        for (int pixel : argb) {
            if ((pixel >>> 24) != 0xff) {
                return true;
            }
        }
        return false;
    }
}
