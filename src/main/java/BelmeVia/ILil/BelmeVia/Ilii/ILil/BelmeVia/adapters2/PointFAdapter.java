/*
 * Decodes a SizeF from a binary stream that begins with an is-empty flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;

final class PointFAdapter extends SerializerRegistry.ReadAdapter {
    @Override
    public final Object read(BinaryReader reader) {
        // A true flag means empty and consumes nothing more, while false followed by 2.5 and 4.0
        // yields SizeF(2.5, 4.0), with width read first.
        if (reader.readBoolean()) {
            return SizeF.createEmpty();
        }
        float width = reader.readSingle();
        float height = reader.readSingle();
        return new SizeF(width, height);
    }
}
