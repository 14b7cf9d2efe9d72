/*
 * The plain holder of a one-bit mask image, filled through the setters.
 */
package app.region.dirty;

/**
 * Stores the mask bits, width and height exactly as given, with no check that the data length
 * matches width times height bits; each getter returns what its setter last stored.
 */
public class ImageBuilder implements ImageSink {
    private byte[] data;
    private int width;
    private int height;

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public void setData(byte[] data) {
        // Keeps the caller's array itself, so later writes to that array show through getData.
        this.data = data;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }
}
