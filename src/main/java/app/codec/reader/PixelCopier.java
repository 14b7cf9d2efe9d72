/*
 * Callback that copies a range of bytes into a channel's pixel array.
 */
package app.codec.reader;

public interface PixelCopier {
    void copyPixels(int channel, int[] pixels, int pixelOffset, int pixelCount, byte[] data, int dataOffset,
            int dataLength);
}
