/*
 * Serializes a GradientPaint2 as a presence flag, an int encoded through the
 * CycleMethod codec, and two colors through the ArgbColor codec. read consumes them in the same
 * order and passes them, in that order, to the constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import app.geom.path.CycleMethod;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import drawing.paint.ArgbColor;
import drawing.paint.GradientPaint2;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import app.arrays.TypeUtil;

/**
 * type adapter for reading/writing GradientPaint2
 */
public class PairTypeAdapter implements ValueCodec {
    @Override
    public final void write(Object value, BinaryWriter w) {
        boolean notNull = value != null;
        w.writeBoolean(notNull);

        if(!notNull) {
            return;
        }

        ValueCodec colorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(ArgbColor.class));
        ValueCodec cycleMethodSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(CycleMethod.class));

        GradientPaint2 config = (GradientPaint2)value;
        // The value from getAngle is encoded with the CycleMethod codec, and read unboxes that
        // codec's result to int, so it must come back as an Integer.
        cycleMethodSerializer.write(config.getAngle(), w);

        colorSerializer.write(config.getStartColor(), w);
        colorSerializer.write(config.getEndColor(), w);
    }

    @Override
    public final Object read(BinaryReader r) {
        boolean notNull = r.readBoolean();
        if(!notNull)
            return null;

        ValueCodec colorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(ArgbColor.class));
        ValueCodec cycleMethodSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(CycleMethod.class));

        // A null from the codec would throw NullPointerException when unboxed to int.
        int mapping = (int)cycleMethodSerializer.read(r);

        // The first color read is the one written from getStartColor and the second from
        // getEndColor; they become the constructor's second and third arguments.
        ArgbColor quadrant1 = (ArgbColor)colorSerializer.read(r);
        ArgbColor quadrant2 = (ArgbColor)colorSerializer.read(r);

        return new GradientPaint2(mapping, quadrant1, quadrant2);
    }
}
