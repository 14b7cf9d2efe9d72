/*
 * Pairs an object identifier with a raw byte payload, and every constructor routes its input
 * through the same copying rules as the setters. The byte array is cloned on the way in, but
 * getRawData returns the stored array itself, so changes a caller makes to that array show up in
 * this object.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import css.values.ComponentLookup;
import psd.error.ArgumentNullException;
import css.keywords.KeywordTable;

public class ExtensionBlob {


    public Oid oid;
    // Object identifiers of well-known certificate extensions
    private static final KeywordTable extensionOids = new KeywordTable(
            "2.5.29.19", "2.5.29.37", "2.5.29.15",
            "2.5.29.14", "2.5.29.17", "2.16.840.1.113730.1.1"
    );
    public byte[] rawData;


    protected ExtensionBlob() {
    }

    /**
     * A null oid is accepted here and leaves the field null, but null rawData throws
     * ArgumentNullException.
     */
    public ExtensionBlob(Oid oid, byte[] rawData) {
        this.setOid(oid);
        this.setRawData(rawData);
    }

    public ExtensionBlob(String oid, byte[] rawData) {
        this.oid = new Oid(oid);
        this.setRawData(rawData);
    }


    public byte[] getRawData() {
        return this.rawData;
    }

    /**
     * Cloning means later writes to the caller's array do not reach this object.
     */
    public void setRawData(byte[] value) {
        if (value == null) {
            throw new ArgumentNullException("RawData");
        }
        this.rawData = (value.clone());
    }

    public Oid getOid() {
        return this.oid;
    }

    /**
     * A non-null value is copied through new Oid(value), so the stored identifier is a distinct
     * object from the one passed in.
     */
    public void setOid(Oid value) {
        if (value == null) {
            this.oid = null;
            return;
        }

        this.oid = new Oid(value);
    }
}
