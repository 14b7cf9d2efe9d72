/*
 * The loader chosen during detection and the bit reader state it uses: the bit buffer, the number
 * of valid bits in it and whether a zero byte after 0xFF is skipped (JPEG byte stuffing).
 */
package app.format.records;

public class TileMatrix {

    private MacroblockInfo loader;

    private long bitBuffer;

    private int bitCount;

    private boolean stuffed;

    public MacroblockInfo getLoader() {
        return loader;
    }

    public void setLoader(MacroblockInfo loader) {
        this.loader = loader;
    }

    public long getBitBuffer() {
        return bitBuffer;
    }

    public void setBitBuffer(long bitBuffer) {
        this.bitBuffer = bitBuffer;
    }

    public int getBitCount() {
        return bitCount;
    }

    public void setBitCount(int bitCount) {
        this.bitCount = bitCount;
    }

    public boolean isStuffed() {
        return stuffed;
    }

    public void setStuffed(boolean stuffed) {
        this.stuffed = stuffed;
    }
}
