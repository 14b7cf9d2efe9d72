/*
 * Parses and validates a 'head' table from raw bytes and keeps a few of its values in fields. Its
 * setters edit single values by writing into the same byte data at fixed offsets. The constructor
 * rejects a wrong version, a wrong magic number, and any data whose length differs from what its
 * fixed sequence of reads consumes.
 */
package font.table;

import app.arrays.InvalidStateException;
import app.arrays.StringHelper;

final class HeadTable2 extends TableWriter
{
    private int version;
    private long magic;
    private int flags;
    public int unitsPerEm;
    private short yMin;
    private int macStyle;
    
    public HeadTable2(byte[] data)
    {
        super("head", data);
        ByteStreamReader r = new ByteStreamReader(data);
        version = r.readInt();
        if (version != 0x00010000)
            throw new InvalidStateException(StringHelper
                .formatMessage("Version of 'head' table is incorrect: {0}, " +
                "expected {1} for v1.0", version, 0x00010000));
        r.readInt();
        // The field at offset 8 is zeroed in the data, and the reader skips over it to reach the
        // magic number at offset 12.
        writeLong(8, 0);
        r.seek(r.getPosition() + 4);
        magic = r.readUnsignedInt();
        if ((magic & 0xFFFFFFFFL) != 0x5F0F3CF5L)
            throw new InvalidStateException(StringHelper
                .formatMessage("Magic number of 'head' table is incorrect: {0}, " +
                "expected {1}", magic, 0x5F0F3CF5));
        flags = r.readUnsignedShort();
        unitsPerEm = r.readUnsignedShort();
        r.readLong();
        r.readLong();
        r.readShort();
        yMin = r.readShort();
        r.readShort();
        r.readShort();
        macStyle = r.readUnsignedShort();
        r.readUnsignedShort();
        r.readShort();
        r.readShort();
        r.readShort();
        // Any bytes left after the last field read cause this check to fail.
        if (data.length != r.getPosition())
            throw new InvalidStateException("Incorrect length of 'head' table");
    }
    
    /**
     * This setter writes at offset 38 and also updates the cached yMin, so getYMin reflects the
     * change. The other coordinate setters only write the data.
     */
    public final void setYMin(short value)
    {
        writeShort(38, value);
        yMin = value;
    }
    
    public final short getYMin()
    { return yMin; }
    
    /** The macStyle bits: 1 bold, 2 italic. */
    public final int getMacStyle()
    {
        return macStyle;
    }

    public final int getFlags()
    { return flags; }
    
    public final void setXMax(short value)
    { writeShort(40, value); }
    
    public final void setXMin(short value)
    { writeShort(36, value); }
    
    public final void setIndexToLocFormat(short value)
    { writeShort(50, value); }
    
    public final void setFlags(int value)
    { writeInt(16, value); flags = value;}
    
    public final void setYMax(short value)
    {writeShort(42, value);}

}
