/*
 * Undoes the PNG row filters for one image (or one interlace pass). Rows arrive as a filter type
 * byte followed by rowBytes filtered bytes; process reverses None, Sub, Up, Average and Paeth
 * against the previous reconstructed row and returns the reconstructed bytes of the rows, without
 * their filter bytes. A row whose type byte is -1 is taken as already reconstructed: it is how a
 * caller hands back the row that getBuffer kept from the previous call, so that Up, Average and
 * Paeth can continue across calls.
 */
package app.cipher;

import psd.error.ArgumentOutOfRangeException;

public final class StreamCipher {
    private final int rowBytes;
    /**
     * The distance to the corresponding byte of the pixel on the left: whole bytes per pixel, at
     * least 1 for depths below 8 bits.
     */
    private final int pixelBytes;
    /**
     * The last row reconstructed, or null before any row has been processed.
     */
    private byte[] buffer;

    public StreamCipher(int rowBytes, int bitDepth, int channels) {
        this.rowBytes = rowBytes;
        this.pixelBytes = Math.max(1, bitDepth * channels / 8);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * Reconstructs the complete rows of data from position from on and returns them, leaving out
     * the first skipRows rows (typically the handed-back previous row, or rows read only to reach
     * a row that needs no predecessor). An incomplete row at the end is ignored.
     */
    public byte[] process(byte[] data, int skipRows, int from) {
        int stride = rowBytes + 1;
        int rows = (data.length - from) / stride;
        int kept = Math.max(0, rows - skipRows);
        byte[] result = new byte[kept * rowBytes];
        byte[] previous = new byte[rowBytes];
        for (int row = 0; row < rows; row++) {
            int start = from + row * stride;
            byte[] current = new byte[rowBytes];
            unfilter(data[start], data, start + 1, previous, current);
            if (row >= skipRows) {
                System.arraycopy(current, 0, result, (row - skipRows) * rowBytes, rowBytes);
            }
            previous = current;
        }
        if (rows > 0) {
            buffer = previous;
        }
        return result;
    }

    private void unfilter(byte type, byte[] data, int offset, byte[] previous, byte[] current) {
        for (int i = 0; i < rowBytes; i++) {
            int raw = data[offset + i] & 0xFF;
            int left = i >= pixelBytes ? current[i - pixelBytes] & 0xFF : 0;
            int up = previous[i] & 0xFF;
            int upLeft = i >= pixelBytes ? previous[i - pixelBytes] & 0xFF : 0;
            int value;
            switch (type) {
                case -1: // a row handed back already reconstructed
                case 0:
                    value = raw;
                    break;
                case 1:
                    value = raw + left;
                    break;
                case 2:
                    value = raw + up;
                    break;
                case 3:
                    value = raw + ((left + up) >> 1);
                    break;
                case 4:
                    value = raw + paeth(left, up, upLeft);
                    break;
                default:
                    throw new ArgumentOutOfRangeException("filter type " + (type & 0xFF));
            }
            current[i] = (byte) value;
        }
    }

    /** The neighbour (left, up or up-left) closest to left + up - upLeft, ties in that order. */
    private static int paeth(int left, int up, int upLeft) {
        int estimate = left + up - upLeft;
        int toLeft = Math.abs(estimate - left);
        int toUp = Math.abs(estimate - up);
        int toUpLeft = Math.abs(estimate - upLeft);
        if (toLeft <= toUp && toLeft <= toUpLeft) {
            return left;
        }
        return toUp <= toUpLeft ? up : upLeft;
    }
}
