/*
 * Base record for one font table: its tag, its offset and length within the whole font data, and
 * the table bytes. FontParser hands the bytes in through setData before calling loadContent, which
 * subclasses override to parse them.
 */
package font.table2;

import app.geometry.ByteConverter;
import app.encoding.TextCodec;

public class Table {
    private long length;
    private byte[] data;
    private long offset;
    private String tag;

    /**
     * Here data is the 4-byte directory tag, not the table body; the whole array is decoded as
     * single-byte text to form the tag.
     */
    public Table(byte[] data, long offset, long length) {
        ByteConverter.readUnsignedInt(data, 0);
        this.tag = TextCodec.getSingleByte().decode(data);
        this.offset = offset;
        this.length = length;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Set by FontParser with a copy of exactly length bytes taken from the full font data.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    // Subclasses parse the table data here.
    public void loadContent() {
    }

    public long getLength() {
        return length;
    }

    public long getOffset() {
        return offset;
    }

    public byte[] getData() {
        return data;
    }
}
