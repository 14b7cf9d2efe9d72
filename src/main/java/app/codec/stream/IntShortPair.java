/*
 * Holds an int and a short that are read or supplied together. Equality compares both fields and
 * the hash is built from both, so the two stay consistent. copyTo copies the two fields, and
 * duplicate and clone both use it to return a separate pair with the same values.
 */
package app.codec.stream;

import app.array2.ObjectUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import css.values.Copyable;

public class IntShortPair extends Copyable<IntShortPair>
{
    public int intValue;
    public short shortValue;
    public IntShortPair()
    {
    }

    /**
     * Reads an unsigned 16-bit value into intValue, so it lies in 0 to 65535, then a signed 16-bit
     * value into shortValue; the two reads must stay in this order.
     */
    IntShortPair(BinaryReader reader)
    {
        this.intValue = reader.readUnsignedShort();
        this.shortValue = reader.readShort();
    }

    IntShortPair(int key, short value)
    {
        this.intValue = key;
        this.shortValue = value;
    }

    public IntShortPair duplicate()
    {
        IntShortPair result = new IntShortPair();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone()
    {
        return this.duplicate();
    }


    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtil.isSame(null, obj))
            return false;

        if (ObjectUtil.isSame(this, obj))
            return true;

        if (!(obj instanceof IntShortPair))
            return false;

        IntShortPair icOther = (IntShortPair)obj;
        return icOther.intValue == this.intValue && icOther.shortValue == this.shortValue;
    }

    @Override
    public int hashCode()
    {
        // XOR of both fields; shortValue is sign-extended first, so a shortValue of -1 flips every
        // bit of intValue.
        return this.intValue ^ this.shortValue;
    }

    @Override
    public void copyTo(Object result)
    {
        copyTo(((IntShortPair)result));
    }

    public void copyTo(IntShortPair result)
    {
        result.intValue = this.intValue;
        result.shortValue = this.shortValue;
    }

}
