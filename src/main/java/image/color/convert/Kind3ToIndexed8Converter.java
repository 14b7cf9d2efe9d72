/*
 * Turns three-byte YCbCr pixels into four-byte CMYK pixels. Each pixel is first converted to red,
 * green and blue through the shared static chroma tables and the clamp table of YcbcrConverter;
 * cyan, magenta and yellow are then the inverted channels and black is always 0.
 */
package image.color.convert;

public class Kind3ToIndexed8Converter extends YcbcrConverter {

    @Override
    protected final void convertRows(byte[] source, int sourceOffset, int sourceBitOffset, int width, int height, byte[] dest, int destOffset, int destStride) {
        int offset = this.lookupTable.getSize();
        byte[] clamp = this.lookupTable.getByteData();
        for (int row = 0; row < height; row++) {
            int src = sourceOffset + row * this.sourceLineSize;
            int dst = destOffset + row * destStride;
            for (int col = 0; col < width; col++) {
                int base = (source[src] & 255) + offset;
                int cb = source[src + 1] & 255;
                int cr = source[src + 2] & 255;
                int red = clamp[crToRTable[cr] + base] & 255;
                // The green tables hold unshifted 16.16 values, as in YccToRgbConverter.
                int green = clamp[(cbToGTable[cb] + crToGTable[cr] >> 16) + base] & 255;
                int blue = clamp[base + cbToBTable[cb]] & 255;
                dest[dst++] = (byte) (255 - red);
                dest[dst++] = (byte) (255 - green);
                dest[dst++] = (byte) (255 - blue);
                dest[dst++] = 0;
                src += 3;
            }
        }
    }
}
