/*
 * Mutable holder for a byte limit, a byte total, a bytes-used count and an int of flags; the
 * setters store values as given with no checks between them, and unset fields read as 0.
 */
package app.tile.decode;

public class BufferInfo {
    public void setBytesLimit(long bytesLimit) {
        this.bytesLimit = bytesLimit;
    }

    public long getBytesLimit() {
        return bytesLimit;
    }

    public void setFlags(int f) {
        flags = f;
    }

    public void setBytesTotal(long bytesTotal) {
        this.bytesTotal = bytesTotal;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public int getFlags() {
        return flags;
    }

    private long bytesLimit, bytesTotal;
    private int flags;

    public void setBytesUsed(long bytesUsed) {
        this.bytesUsed = bytesUsed;
    }

    private long bytesUsed;


    public long getBytesUsed() {
        return bytesUsed;
    }
}
