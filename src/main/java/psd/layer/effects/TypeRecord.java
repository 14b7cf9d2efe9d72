/*
 * Keeps a 4-byte resource value as given and writes it back unchanged after the inherited header.
 * NAMES is a static table, filled once at class load, that maps the integers 0 to 3 to
 * four-character codes.
 */
package psd.layer.effects;

import app.collections2.HashDictionary;
import app.metrics.ResourceBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.SystemException;

public final class TypeRecord extends ResourceBlock {
    private static final HashDictionary<Integer, String> NAMES = new HashDictionary<>();
    private byte[] data;

    static {
        NAMES.add(Integer.valueOf(0), "rend");
        NAMES.add(Integer.valueOf(1), "cont");
        NAMES.add(Integer.valueOf(2), "bgnd");
        NAMES.add(Integer.valueOf(3), "layr");
    }

    public TypeRecord(byte[] raw) {
        // The array is kept by reference, not copied, so later changes by the caller show up in
        // the written output.
        if (raw.length == 4) {
            this.data = raw;
        } else {
            throw new SystemException("Invalid lnsr Resource value");
        }
    }

    @Override
    public final void writeBody(SubStream stream, int index) {
        writeHeader(stream);
        stream.writeAll(this.data);
    }

    // "8BIM"
    @Override
    public final int getSignature() {
        return 943868237;
    }

    // "lnsr"
    @Override
    public final int getId() {
        return 1819177842;
    }

    @Override
    public final int getLength() {
        int length;
        // The constructor either stores a 4-byte array or throws, so this always yields 4 once an
        // instance exists.
        if (this.data != null) {
            length = 0 + this.data.length;
        } else {
            length = 0;
        }
        return length;
    }
}
