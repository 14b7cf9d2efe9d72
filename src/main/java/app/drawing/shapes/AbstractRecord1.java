/*
 * Base for meta records that are kept as raw bytes: read stores the whole payload, write puts it
 * back unchanged, and the type code is the one the subclass reports through getRecordType.
 */
package app.drawing.shapes;

import app.lib.core.internal.failures.AppFailure;

abstract class AbstractRecord1 extends MetaRecord {
    private byte[] payload = new byte[0];

    public abstract short getRecordType();

    @Override
    public final short getTypeCode() {
        return getRecordType();
    }

    @Override
    public final void read(byte[] bytes, int pos, int len) {
        this.payload = new byte[len];
        System.arraycopy(bytes, pos, this.payload, 0, len);
    }

    @Override
    protected final int getDataSize() {
        return this.payload.length;
    }

    @Override
    protected Object clone() {
        AbstractRecord1 copy;
        try {
            copy = (AbstractRecord1) this.getClass().newInstance();
        } catch (Exception e) {
            throw new AppFailure(e.getMessage());
        }
        // The copy shares the payload array, as DataRecord's copies do.
        copy.payload = this.payload;
        return copy;
    }

    @Override
    public final int write(byte[] bytes, int pos) {
        System.arraycopy(this.payload, 0, bytes, pos, this.payload.length);
        return pos + this.payload.length;
    }
}
