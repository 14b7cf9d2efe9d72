/*
 * Serializes a ColorScheme to a binary stream and rebuilds it, handing each field to the codec
 * that SerializerRegistry holds for that field's type. write emits a presence flag and then ten
 * fields in a fixed sequence, and read consumes the same flag and the same sequence, so the two
 * methods must list the fields in exactly the same order. Codecs are fetched from the registry on
 * every call rather than kept in fields, so the adapter carries no state between calls.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import app.geom.path.WrapMode;
import drawing.paint.ArgbColor;
import drawing.paint.ColorScheme;
import drawing.paint.ColorStop;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.chart.layout.GlyphGroup;
import app.canvas.FloatPoint;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class RecordAdapter implements ValueCodec {

    @Override
    public final void write(Object obj, BinaryWriter binaryWriter) {
        // A presence flag precedes the payload; null writes only the flag.
        binaryWriter.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        // Each lookup keys on the declared type, so ArgbColor and ArgbColor[] resolve to two
        // separate codecs.
        ValueCodec matrixSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class));
        ValueCodec wrapModeSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(WrapMode.class));
        ValueCodec colorStopsSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(ColorStop[].class));
        ValueCodec floatArraySerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(float[].class));
        ValueCodec pointSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(FloatPoint.class));
        ValueCodec colorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(ArgbColor.class));
        ValueCodec argbColorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(ArgbColor[].class));
        ValueCodec glyphGroupSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(GlyphGroup.class));
        ColorScheme colorScheme = (ColorScheme) obj;
        matrixSerializer.write(colorScheme.getParameters(), binaryWriter);
        wrapModeSerializer.write(colorScheme.getWrapMode(), binaryWriter);
        colorStopsSerializer.write(colorScheme.getStops(), binaryWriter);
        // Weights and offsets share the float[] codec and are written back to back, so only their
        // position tells them apart; swapping these two lines, here or in read, would load weights
        // as offsets with no error.
        floatArraySerializer.write(colorScheme.getWeights(), binaryWriter);
        floatArraySerializer.write(colorScheme.getOffsets(), binaryWriter);
        glyphGroupSerializer.write(colorScheme.getOwner(), binaryWriter);
        colorSerializer.write(colorScheme.getAccent(), binaryWriter);
        argbColorSerializer.write(colorScheme.getColors(), binaryWriter);
        // The primary and secondary points are written as duplicate() copies, primary first; read
        // passes the first to the constructor and binds the second afterwards.
        pointSerializer.write(colorScheme.getPrimary().duplicate(), binaryWriter);
        pointSerializer.write(colorScheme.getSecondary().duplicate(), binaryWriter);
    }

    @Override
    public final Object read(BinaryReader binaryReader) {
        // A false flag means write received null and wrote nothing more for this record.
        if (!binaryReader.readBoolean()) {
            return null;
        }
        ValueCodec matrixSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class));
        ValueCodec wrapModeSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(WrapMode.class));
        ValueCodec colorStopsSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(ColorStop[].class));
        ValueCodec floatArraySerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(float[].class));
        ValueCodec pointSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(FloatPoint.class));
        ValueCodec colorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(ArgbColor.class));
        ValueCodec argbColorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(ArgbColor[].class));
        ValueCodec glyphGroupSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(GlyphGroup.class));
        Matrix matrix = (Matrix) matrixSerializer.read(binaryReader);
        // The wrap mode codec yields a boxed Integer that is unboxed here, so a null result would
        // throw NullPointerException.
        int intValue = (Integer) wrapModeSerializer.read(binaryReader);
        ColorStop[] colorStopArr = TypeUtil.castArray(colorStopsSerializer.read(binaryReader), ColorStop[].class);
        float[] fArr = TypeUtil.castArray(floatArraySerializer.read(binaryReader), float[].class);
        float[] fArr2 = TypeUtil.castArray(floatArraySerializer.read(binaryReader), float[].class);
        GlyphGroup glyphGroup = (GlyphGroup) glyphGroupSerializer.read(binaryReader);
        ArgbColor argbColor = (ArgbColor) colorSerializer.read(binaryReader);
        ArgbColor[] argbColorArr = TypeUtil.castArray(argbColorSerializer.read(binaryReader), ArgbColor[].class);
        FloatPoint floatPoint = TypeUtil.cast(pointSerializer.read(binaryReader), FloatPoint.class);
        FloatPoint floatPoint2 = TypeUtil.cast(pointSerializer.read(binaryReader), FloatPoint.class);
        // The constructor takes the owner group and the primary point; the other fields go in
        // through setters, and the setter order does not have to follow the stream order.
        ColorScheme colorScheme = new ColorScheme(glyphGroup, floatPoint);
        colorScheme.setAccent(argbColor);
        colorScheme.setColors(argbColorArr);
        colorScheme.bindSecondary(floatPoint2);
        colorScheme.setStops(colorStopArr);
        colorScheme.setWeights(fArr);
        colorScheme.setOffsets(fArr2);
        colorScheme.setParameters(matrix);
        colorScheme.setWrapMode(intValue);
        return colorScheme;
    }
}
