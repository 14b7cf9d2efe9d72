/*
 * Fixed-size table of one-byte decoder contexts, all starting at zero, read and updated in place
 * by RangeDecoder.decodeBit.
 */
package app.compress.lzma;

public final class ByteArray {

    public byte[] data;
    private int size;

    public ByteArray(final int size) {
        this.size = size;
        this.data = new byte[size];
        this.clear();
    }

    private void clear() {
        for (int i = 0; i < this.size; ++i) {
            this.data[i] = 0;
        }
    }

    // Each context byte keeps the state index in the upper bits and the likely bit in bit 0.
    public final void setByte(final int n, final int n2, final int n3) {
        // State n2 is stored in slot n shifted left by one, so bit 0 is written as 0.
        this.data[n] = (byte) (n2 << 1);
    }
}
