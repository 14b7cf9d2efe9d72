/*
 * Encodes a ColorStop as a presence flag, then its color through the ArgbColor codec, then its
 * position as a float written directly. read consumes the same three items in that order and
 * builds a new ColorStop from the color and position.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import drawing.paint.ArgbColor;
import drawing.paint.ColorStop;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import app.arrays.TypeUtil;

/**
 * type adapter for reading/writing ColorStop (a color with its position)
 */
public class WeightedItemTypeAdapter implements ValueCodec {
    @Override
    public final void write(Object value, BinaryWriter w) {
        boolean notNull = value != null;
        w.writeBoolean(notNull);

        if(!notNull)
            return;

        ValueCodec colorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(ArgbColor.class));
        ColorStop packed = (ColorStop)value;

        colorSerializer.write(packed.getColor(), w);
        // The position follows the color with no codec, so writeFloat here and readSingle in read
        // must stay matched in width and position.
        w.writeFloat(packed.getPosition());
    }

    @Override
    public final Object read(BinaryReader r) {
        boolean notNull = r.readBoolean();
        if(!notNull)
            return null;

        ValueCodec colorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(ArgbColor.class));

        ArgbColor color = (ArgbColor)colorSerializer.read(r);
        float div = r.readSingle();

        // A null color from the codec is passed to the constructor as is.
        return new ColorStop(color, div);
    }
}
