/*
 * Abstract base for eight-byte records: writeTo stores the reader field with ByteCodec.writeSize,
 * and read fills it with ByteCodec.readSize.
 */
package codec.transform;

import app.drawing.records.BaseRecord;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import pdf.fonts.support.FontConstants;

import java.io.IOException;

/**
 * LONG codec
 */
public abstract class LongCodec extends BaseRecord {
    public LongCodec() {
    }

    @Override
    public int write(byte[] writeTo, int position) {
        ByteCodec.writeSize(writeTo, position, this.reader);
        // The offset advances by 8, the same fixed width that getSize reports.
        return position + 8;
    }

    @Override
    public void load(byte[] readFrom, int position, int length) throws MappingException, IOException {
        // length is ignored, because the width is always eight bytes.
        this.reader = ByteCodec.readSize(readFrom, position);
    }

    @Override
    public int getDataSize() {
        return 8;
    }

    /**
     * Stays null until read has run.
     */
    protected FontConstants reader;
}
