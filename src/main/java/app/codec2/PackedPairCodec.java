/*
 * Converts a VersionField to and from a single 32-bit integer; write masks each part so it cannot
 * spill into the other, which makes write the inverse of read.
 */
package app.codec2;

import app.anim.VersionField;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class PackedPairCodec
{
    public static VersionField read(BinaryReader reader)
    {
        VersionField pair = new VersionField();
        int raw = reader.readInt32();
        // Upper 20 bits hold the version, lower 12 bits the value.
        int hi = (int)((raw & 0xFFFFF000L) >> 12);
        int lo = raw & 0xFFF;
        pair.setVersion(hi);
        pair.setValue(lo);
        return pair;
    }

    public static void write(VersionField pair, BinaryWriter writer)
    {
        // Version bits above the low 20, and value bits above the low 12, are dropped.
        int hi = (pair.getVersion() & 0xFFFFF) << 12;
        int lo = pair.getValue() & 0xFFF;
        writer.writeInt(hi | lo);
    }
}
