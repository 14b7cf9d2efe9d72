/*
 * Abstract base for records with a 6-byte header: subclasses supply the type code, read, write and
 * data size.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.io.IOException;

abstract class MetaRecord {
    protected MetaRecord() {
    }

    public abstract short getTypeCode();

    protected Object clone() {
        try {
            // The default clone returns a fresh instance built with the no-arg constructor,
            // carrying no field values; reflection failures are rethrown as AppFailure.
            return (MetaRecord) this.getClass().newInstance();
        } catch (Exception e) {
            throw new AppFailure(e.getMessage());
        }
    }

    public abstract void read(byte[] bytes, int pos, int len)
            throws StorageException, IOException;

    public void draw(Renderer r, DrawOptions options, int level)
            throws StorageException {
    }

    protected abstract int getDataSize();

    public int getSize() {
        // The 6 bytes are the header that sits in front of each record's data.
        return getDataSize() + 6;
    }

    public abstract int write(byte[] bytes, int pos);
}
