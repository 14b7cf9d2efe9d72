/*
 * Fixed-size byte frame whose first two bytes hold a type value, split by the constructor into a
 * low byte and the bits above it; all other bytes are set by index. Equality and hashing cover
 * every byte, and toString names the type and lists the bytes after that two-byte header.
 */
package net.jalvovia.cookie;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.TypeNameFormatter;
import app.collect.Types;

public class Frame {
    private byte[] data;
    
    /**
     * Sizes below 2 are rejected because the two header bytes must fit.
     */
    public Frame(int type, int size) {
        if (size < 2)
            throw new ArgumentOutOfRangeException("size is too small");
            
        data = new byte[size];
        
        data[0] = (byte)type;
        data[1] = Types.intToByte(type >> 8, 9);
    }
    
    public byte byteAt(int i) {
        return data[i];
    }
    
    /**
     * Rebuilds a 16-bit value with byte 0 as the low part and byte 1 shifted up by 8, so unless
     * setByte overwrote them it returns what the constructor stored from type.
     */
    public int readLength() {
        return Types.toInt(data[0], 6) + (Types.toInt(data[1], 6) << 8);
    }
    
    public int size() {
        return SystemArray.wrapVector(data).getTotalLength();
    }
    
    public void setByte(int i, byte b) {
        data[i] = b;
    }
    
    @Override
    public boolean equals(Object o) {
        Frame other = Types.castTo(o, Frame.class);
        // Frames of different length are never equal; at equal length every byte, header included,
        // must match.
        if (other == null || SystemArray.wrapVector(other.data).getTotalLength() != SystemArray.wrapVector(data).getTotalLength())
            return false;
        var buffer = other.data;
        for (int i = 0; i < SystemArray.wrapVector(data).getTotalLength(); i++)
        {
            if (Types.toInt(Byte.valueOf(buffer[i]), 6) != Types.toInt(Byte.valueOf(data[i]), 6))
                return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        int r = 0;
        for (int i = 0; i < SystemArray.wrapVector(data).getTotalLength(); i++)
        {
            r += Types.toInt(data[i], 6) + i;
        }
        return r;
    }
    
    @Override
    public String toString() {
        String r = TypeNameFormatter.formatValue(app.net.socket.AddressFamily.class, Types.toInt(data[0], 6));
        int length = SystemArray.wrapVector(data).getTotalLength();
        r = StringHelper.concat(r, ":", Int32Helper.formatDefault(length), ":{");
        // Starts at 2, so the header shows only as the type name, while the printed length still
        // counts it.
        for (int i = 2; i < length; i++)
        {
            r = StringHelper.concat(r, Int32Helper.formatDefault(Types.toInt(data[i], 6)));
            if (i < length - 1)
                r = StringHelper.concat(r, ",");
        }
        return StringHelper.concat(r, "}");
    }
}
