/*
 * A one-bit mask image: its packed bits, one per pixel row after row with no padding between
 * rows, and its width and height in pixels.
 */
package app.region.dirty;

public interface ImageSink {
    byte[] getData();

    void setData(byte[] data);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);
}
