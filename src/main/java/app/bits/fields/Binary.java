/*
 * Holds binary data on an Element2: a Uuid id, a DataRecord, a byte array and a count. Later calls
 * to setFlags must pass zero, and setId accepts only ids whose string form ImageFormatGuids knows.
 */
package app.bits.fields;

import psd.error.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.DataRecord;
import emf.plus.types.ImageFormatGuids;
import uuid.Uuid;

public class Binary extends ElementBase {
    private Uuid id = new Uuid();
    private DataRecord record;
    private byte[] data;
    private int count;

    public Binary(Element2 element2) {
        super(element2);
    }

    public final int getCount() {
        return count;
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    /**
     * Accepts only zero and otherwise throws ArgumentOutOfRangeException. The inherited
     * constructor assigns the parent's flags without passing through here.
     */
    @Override
    public void setFlags(short s) {
        if (s != 0) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            super.setFlags(s);
        }
    }

    public final void setCount(int n) {
        this.count = n;
    }

    public final void setData(byte[] byArray) {
        this.data = byArray;
    }

    /**
     * Checks the toString form of the id with ImageFormatGuids.isKnownGuid and then has copyFields
     * write into the existing id object, so the instance returned by getId stays the same.
     */
    public final void setId(Uuid iii_) {
        if (!ImageFormatGuids.isKnownGuid(iii_.toString())) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            iii_.copyFields(this.id);
        }
    }

    /**
     * Returns the internal Uuid itself, not a copy.
     */
    public final Uuid getId() {
        return id;
    }

    public final void setRecord(DataRecord dataRecord) {
        this.record = dataRecord;
    }

    public final byte[] getData() {
        return data;
    }
}
