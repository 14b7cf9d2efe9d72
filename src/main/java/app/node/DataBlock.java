/*
 * Splits a raw byte array into a decoded text prefix and a copied payload. setOffset and setLength
 * must run before setRaw, because setRaw reads both to cut the array.
 */
package app.node;

import app.encoding.TextCodec;

public final class DataBlock extends ValueNode2 {

    public DataBlock(TableDirectory table) {
        super(table);
    }

    /**
     * Byte count of the text prefix, which is also where the payload starts in raw.
     */
    private int offset;

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    private String text;

    public final String getText() {
        return text;
    }

    public final void setLength(int value) {
        length = value;
    }

    private byte[] raw;

    public final void setRaw(byte[] bytes) {
        raw = bytes;
        // The first offset bytes hold the text, the next length bytes the payload.
        text = TextCodec.getInstance()
            .decode(this.raw, 0, this.offset);
        // For example, with offset 3 and length 4 on a 7-byte raw, text comes from bytes 0 to 2
        // and data gets bytes 3 to 6.
        byte[] payload = new byte[length];
        // Throws IndexOutOfBoundsException if offset plus length exceeds raw.length, and a
        // negative length already fails on the allocation above.
        System.arraycopy(this.raw, offset, payload, 0, length);
        // data is a fresh array, so later writes to raw do not change it, while raw itself is kept
        // by reference.
        this.data = payload;
    }

    private int length;

    public final int getLength() {
        return length;
    }

    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setReadPos(int value) {
        readPos = value;
    }

    private int readPos;

    public final int getReadPos() {
        return readPos;
    }
}
