/*
 * Reads a FontDescriptor from a BinaryReader: first a boolean presence flag, then name, size,
 * style, units and character set in that fixed order, the same order TextRecordWriter writes them.
 * A false flag returns null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import serial.registry.SerializerRegistry.ReadAdapter;

final class TextRecordReader extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        // leading flag tells whether a value follows
        if (!in.readBoolean()) {
            return null;
        }

        // The stream carries no field tags, so these five reads must stay in this order and in
        // step with TextRecordWriter.
        String name = in.readString();
        float size = in.readSingle();
        int style = in.readInt32();
        int units = in.readInt32();
        int charSet = in.readInt32();
        return new FontDescriptor(name, size, style, units, charSet);
    }
}
