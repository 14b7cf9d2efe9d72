/*
 * Holds a fixed 100-byte hue settings record: a version short, a flag choosing between two sets of
 * three channel shorts, and six 14-byte AngleRange entries. One constructor builds default values
 * and the other parses an existing buffer. writeBody emits the same field order after the block
 * header, then pads the body to a 4-byte boundary.
 */
package psd.layer.effects;

import app.array2.Convert;
import app.errors2.CacheStateException;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import math.spline.AlignUtil;

public class Hue2Resource extends RawBytesBlock {

    /**
     * Backs the block with 100 zero bytes, sets version 2 with the flag off, and builds the six
     * entries from default classes that each receive this instance.
     */
    public Hue2Resource() {
        setData(new byte[100]);
        versionCode = 0x02;
        useAlternate = false;
        entries = new AngleRange[]{
                new ConfigDefaults(this),
                new DefaultSizesShort(this),
                new DefaultSizesLong(this),
                new ChannelBoundsA(this),
                new ChannelBoundsB(this),
                new DefaultLevels(this)
        };
    }

    public Hue2Resource(byte[] bytes) {
        // Only an exact 100-byte buffer is accepted: eight shorts fill bytes 0–15 and six 14-byte
        // entries fill the rest, since 16 + 6 * 14 = 100.
        if (bytes.length != 100) {
            throw new CacheStateException("Invalid Hue2 Resource data");
        }

        versionCode = ByteConverter.readShort(bytes, 0);
        useAlternate = Convert.toBooleanFromInt16(ByteConverter.readShort(bytes, 2));
        normalChannelA = ByteConverter.readShort(bytes, 4);
        normalChannelB = ByteConverter.readShort(bytes, 6);
        normalChannelC = ByteConverter.readShort(bytes, 8);
        altChannelA = ByteConverter.readShort(bytes, 10);
        altChannelB = ByteConverter.readShort(bytes, 12);
        altChannelC = ByteConverter.readShort(bytes, 14);

        entries = new AngleRange[6];
        for (int i = 0; i < 6; i++) {
            byte[] entry = new byte[14];
            // Entry i starts at 16 + i * 14, so the last entry (i = 5) covers bytes 86–99.
            System.arraycopy(bytes, 16 + i * 14, entry, 0, 14);
            entries[i] = new AngleRange(entry);
        }
    }

    private short versionCode;
    private boolean useAlternate;

    private short normalChannelA;
    private short normalChannelB;
    private short normalChannelC;
    
    private short altChannelA;
    private short altChannelB;
    private short altChannelC;

    private AngleRange[] entries;

    @Override
    public final void writeBody(SubStream stream, int depth) {

        writeHeader(stream);
        // start is taken after the header, so padToAlign pads only the body.
        long start = stream.getPosition();
        stream.writeAll(ByteConverter.shortToBytes(versionCode));
        short flag = Convert.toInt16FromBoolean(useAlternate);
        stream.writeAll(new byte[] { (byte) flag, (byte) 0x0 });

        stream.writeAll(ByteConverter.shortToBytes(normalChannelA));
        stream.writeAll(ByteConverter.shortToBytes(normalChannelB));
        stream.writeAll(ByteConverter.shortToBytes(normalChannelC));

        stream.writeAll(ByteConverter.shortToBytes(altChannelA));
        stream.writeAll(ByteConverter.shortToBytes(altChannelB));
        stream.writeAll(ByteConverter.shortToBytes(altChannelC));

        for ( AngleRange node : entries ) {
            node.writeTo(stream);
        }
        AlignUtil.padToAlign(stream, start);
    }

    public final short getChannelA() { 
        return useAlternate ? normalChannelA : altChannelA;

    }

    public final short getChannelB() {
        return useAlternate ? normalChannelB : altChannelB; 
    }

    public final short getChannelC() {
        return useAlternate ? normalChannelC : altChannelC; 
    }

    @Override
    public final int getLength() { 
        // 100 is already a multiple of 4, so this always returns 100.
        return AlignUtil.alignTo4(100);
    }

    /**
     * Returns the internal array itself, so changes to its elements are what writeBody later
     * writes.
     */
    public final AngleRange[] getEntries() { 
        return entries; 
    }

    public final boolean isUseAlternate() {
        return useAlternate;
    }

    @Override
    public final int getId() {
        return 0x68756532;
    }
}
