/*
 * Holds a four-part numeric identifier, a 32-bit major, 16-bit minor and sub, and a 64-bit serial,
 * and compares, hashes, copies and prints them as one value. Equality and hashing both read all
 * four fields, so equal instances always hash alike. copy and assign both go through copyTo, which
 * moves field values from this instance into another.
 */
package BelmeVia.ILil.BelmeVia.Ilii.objectid;

import css.values.Copyable;
import app.numparse.NumberFormatter;
import app.arrays.StringHelper;
import app.text.collation.NumberSymbols;
import app.arrays.ObjectHelper;

public final class ObjectId extends Copyable<ObjectId>
{
    /** The major identifier. */
    private int major;

    /** The minor identifier. */
    private short minor;

    /** The sub identifier. */
    private short sub;

    /** The serial number of the identifier. */
    private long serial;

    /**
     * Initializes a new instance of ObjectId class
     * with the specified parameter values.
     * @param major The specified major value.
     * @param minor The specified minor value.
     * @param sub The specified sub value.
     * @param serial The specified serial value.
     */
    public ObjectId(int major, short minor, short sub, long serial)
    {
        this();
        this.major = major;
        this.minor = minor;
        this.sub = sub;
        this.serial = serial;
    }

    /** Initializes a new instance of ObjectId class. */
    public ObjectId()
    {

    }

    /**
     * Overwrites every field of the target with this instance's values; a null target throws
     * NullPointerException.
     */
    public final void copyTo(ObjectId objectId)
    {
        objectId.major = this.major;
        objectId.minor = this.minor;
        objectId.sub = this.sub;
        objectId.serial = this.serial;
    }

    @Override
    public final Object copy()
    {
        ObjectId objectId = new ObjectId();
        copyTo(objectId);
        return objectId;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }

        if (!(obj instanceof ObjectId))
        {
            return false;
        }

        ObjectId id = (ObjectId)obj;

        return
            this.major == id.major &&
            this.minor == id.minor &&
            this.sub == id.sub &&
            this.serial == id.serial;
    }

    @Override
    public final int hashCode()
    {
        // The shift binds before the XORs, so only sub moves to the upper half, and serial adds
        // its low 32 bits. For major 1, minor 2, sub 3, serial 4 the hash is 1 ^ 2 ^ 0x30000 ^ 4 =
        // 0x30007.
        return this.major ^ (int)this.minor ^ (int)this.sub << 16 ^ (int)this.serial;
    }

    @Override
    public final String toString()
    {
        long serial = this.serial;
        // Prints five hex groups; for serial 0x123456789ABC the fourth group is the top 16 bits of
        // serial, 0000, and the fifth is its low 48 bits, 123456789ABC.
        return StringHelper.formatInvariant("{{{0}-{1}-{2}-{3}-{4}}}",
            NumberFormatter.format("X8", this.major, NumberSymbols.createFallback()),
            NumberFormatter.format("X4", this.minor, NumberSymbols.createFallback()),
            NumberFormatter.format("X4", this.sub, NumberSymbols.createFallback()),
            NumberFormatter.format("X4", (short)(int)(serial >> 48), NumberSymbols.createFallback()),
            NumberFormatter.format("X12", serial & 0xFFFFFFFFFFFFL, NumberSymbols.createFallback()));
    }

    @Override
    public final void assign(Object o)
    {
        // Copies this instance into o, not o into this; an o that is not an ObjectId throws
        // ClassCastException.
        this.copyTo((ObjectId)o);
    }
}
