/*
 * Writes a timestamp, a flag byte, the title and author as Unicode strings, and a serial, in that
 * order. dataLength adds the strings' sizes to a fixed part.
 */
package app.format.values;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class RecordEntry extends ImageResource {

    public RecordEntry() {
        super();
        this.setId((short) 1057);
    }

    private long timestamp;

    private String title;

    private String author;

    private boolean flag;

    private long serial;

    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    /**
     * Gets the title.
     */
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the author.
     */
    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String value) {
        this.author = value;
    }

    public final void setFlag(boolean value) {
        this.flag = value;
    }

    public final void setSerial(long value) {
        this.serial = value;
    }

    @Override
    protected final void writeBody(SubStream stream) {
        stream.writeAll(ByteConverter.longToIntBytes(this.timestamp));
        // The boolean flag is stored as a single byte, 1 for true and 0 for false.
        stream.writeByte(this.flag ? (byte) 1 : (byte) 0);
        PsdUtil.writeUnicodeString(stream, this.title);
        PsdUtil.writeUnicodeString(stream, this.author);
        stream.writeAll(ByteConverter.longToIntBytes(this.serial));
    }

    @Override
    public final int dataLength() {
        // 9 counts the fixed fields: the flag byte plus the two values written by longToIntBytes;
        // the two strings add their own sizes.
        return 9 + PsdUtil.sizeOfUnicodeString(this.title) + PsdUtil.sizeOfUnicodeString(this.author);
    }

}
