/*
 * Turns each 32-bit pixel of a padded source row into one gray byte, row by row. Source rows are
 * `sourceLineSize` bytes apart and destination rows `dstRowSize` bytes apart.
 */
package image.color.convert;

/**
 * Converts 32-bit source pixels (blue, green, red, unused byte) to an 8-bit
 * grayscale value using the ITU-R BT.709 luminance weights in fixed-point
 * (scale 10000): {@code Y = (2126*R + 7152*G + 722*B) / 10000}.
 * <p>
 * The {@code srcX} argument is ignored: this converter operates on whole,
 * byte-aligned rows (32 bits = 4 bytes per pixel).
 */
class CharStringHandlerBase extends ColorConverter {
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        for (int row = 0; row < height; row++) {
            // The source stride is the inherited `sourceLineSize`, not width * 4, so rows may
            // carry padding at their end.
            int srcPos = srcOffset + row * sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int x = 0; x < width; x++) {
                // Masking with 0xFF turns the signed Java byte into 0..255 before it is weighted.
                int blue = src[srcPos++] & 0xFF;
                int green = src[srcPos++] & 0xFF;
                int red = src[srcPos++] & 0xFF;
                // fourth byte of the pixel is not used
                srcPos++;
                // The weights add up to 10000, so the result is at most 255 and fits the byte.
                // Integer division truncates: pure red 255 gives 542130 / 10000 = 54.
                dst[dstPos++] = (byte) ((2126 * red + 7152 * green
                        + 722 * blue) / 10000);
            }
        }
    }
}
