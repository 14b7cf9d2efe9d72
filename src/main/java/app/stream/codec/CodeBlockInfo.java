/*
 * Colour description of a JP2 file as ArchiveReaderAlt reads it: the ICC profile length as index
 * and its bytes as data, the channel definitions as the ComponentConfig header, the palette (an
 * AnnotationPredicate, in a one-element array) as blocks, and flags 1 once a colour box was read.
 * Each is set and read through accessors that store and return references exactly as given.
 */
package app.stream.codec;

public class CodeBlockInfo {
    private int index;
    private ComponentConfig header;
    private byte[] data;
    private AnnotationPredicate[] blocks;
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

    public void setBlocks(AnnotationPredicate[] blocks) {
        this.blocks = blocks;
    }

    public AnnotationPredicate[] getBlocks() {
        return blocks;
    }
}
