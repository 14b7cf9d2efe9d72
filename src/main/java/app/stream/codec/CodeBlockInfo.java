/*
 * Plain holder for one code block: an index, its ComponentConfig header, raw data bytes, a
 * BlockTable array and a flags byte. Each is set and read through accessors that store and return
 * references exactly as given.
 */
package app.stream.codec;

public class CodeBlockInfo {
    private int index;
    private ComponentConfig header;
    private byte[] data;
    private BlockTable[] blocks;
    /**
     * flags is a signed byte, so values above 127 read back negative from getFlags.
     */
    private byte flags;

    public void setIndex(int index) {
        this.index = index;
    }

    public ComponentConfig getHeader() {
        return header;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHeader(ComponentConfig header) {
        this.header = header;
    }

    public int getIndex() {
        return index;
    }

    public byte getFlags() {
        return flags;
    }

    public byte[] getData() {
        return data;
    }

    public void setBlocks(BlockTable[] blocks) {
        this.blocks = blocks;
    }

    public BlockTable[] getBlocks() {
        return blocks;
    }
}
