/*
 * Writes a FontDescriptor as a boolean presence flag and, when the value is non-null, its five
 * fields. A null value writes only false.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import serial.registry.SerializerRegistry.WriteAdapter;

final class TextRecordWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        if (value == null) {
            stream.writeBoolean(false);
            return;
        }
        // The true flag tells TextRecordReader that five fields follow, and it reads them back in
        // exactly this order: string, float, then three ints.
        stream.writeBoolean(true);

        FontDescriptor fd = (FontDescriptor)value;
        stream.writeString(fd.getName());
        stream.writeFloat(fd.getSize());
        stream.writeInt(fd.getStyle());
        stream.writeInt(fd.getUnits());
        stream.writeInt(fd.getCharSet());
    }
}
