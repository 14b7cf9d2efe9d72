/*
 * Splits a long into the bits above bit 16 and its low 16 bits; 0x12345 gives high 0x1 and low
 * 0x2345.
 */
package app.format.values;

public final class HighLowPair {
    private int high;
    private int low;

    public HighLowPair(long j) {
        this.high = (int) (j >> 16);
        this.low = (int) (j & 65535);
    }

    public final int getHigh() {
        return this.high;
    }

    public final int getLow() {
        return this.low;
    }
}
