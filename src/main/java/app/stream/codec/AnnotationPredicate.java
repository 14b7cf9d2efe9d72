/*
 * A mutable holder for a set of BlockEntry records together with a header, a data array, per-entry
 * offsets, a flag byte and a count. The setters store the array references they receive, so later
 * changes to those arrays show through the getters.
 */
package app.stream.codec;

public class AnnotationPredicate {
    private BlockEntry[] blocks;
    private byte[] header;
    private byte[] data;
    private byte flag;
    private long[] offsets;
    /**
     * count is set on its own and is not checked against the lengths of blocks or offsets.
     */
    private short count;

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public byte getFlag() {
        return this.flag;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setBlocks(BlockEntry[] blocks) {
        this.blocks = blocks;
    }

    public void setOffsets(long[] offsets) {
        this.offsets = offsets;
    }

    public byte[] getData() {
        return this.data;
    }

    public short getCount() {
        return this.count;
    }

    public BlockEntry[] getBlocks() {
        return this.blocks;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getHeader() {
        return this.header;
    }

    public long[] getOffsets() {
        return this.offsets;
    }
}
