/*
 * Hands reading, writing and sizing to a SlotRecord and reports record type 23.
 */
package codec.transform;

import app.drawing.records.BaseRecord;
import app.errors.MappingException;
import app.protocol.SlotRecord;

import java.io.IOException;

/**
 * Object codec
 */
public final class ObjectCodec extends BaseRecord {
    private SlotRecord delegate;

    public ObjectCodec() {
    }

    @Override
    public final int write(byte[] destination, int offset) {
        // The offset returned here is whatever SlotRecord.write returns.
        return this.delegate.write(destination, offset);
    }

    @Override
    public final void load(byte[] source, int offset, int length) throws MappingException, IOException {
        // A fresh SlotRecord is created on every read, so delegate stays null until read has run
        // once, and writeTo or getSize called before that fails.
        this.delegate = new SlotRecord();
        this.delegate.read(source, offset);
    }

    @Override
    public final int getDataSize() {
        return this.delegate.size();
    }

    @Override
    public final int getType() {
        return 23;
    }
}
