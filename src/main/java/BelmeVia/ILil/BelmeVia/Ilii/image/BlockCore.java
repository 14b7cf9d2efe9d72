/*
 * Entity holding a pixel byte array and its width and height. The dimensions start at 0 and the
 * array starts as null. The setters accept any values without comparing the array length to width
 * times height.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

/**
 * The class that wraps raw pixel information.
 */
public class BlockCore extends Entity {

    // The number of pixels wide for the bitmap.
    private int width = 0;

    // The number of pixels high for the bitmap.
    private int height = 0;

    // The byte array containing the pixels.
    private byte[] pixels;

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final byte[] getPixels() {
        return pixels;
    }

    public final void setPixels(byte[] pixels) {
        this.pixels = pixels;
    }
}
