/*
 * Serializes an Outline to a binary stream and rebuilds it, writing a presence flag and then each
 * component in one fixed sequence. Component values go through codecs looked up in
 * SerializerRegistry by type key, so those codecs must be registered before either method runs.
 * read must consume values in exactly the order write produces them: matrix, wrap mode, stops,
 * offsets, weights, bounds rectangle, fill and stroke colors, closed flag, width, then the fill
 * and stroke sink points. Reordering, adding or removing a value in one method without the other
 * misaligns every later value in the stream.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import app.geom.path.WrapMode;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import drawing.paint.ArgbColor;
import drawing.paint.ColorStop;
import drawing.paint.Matrix;
import drawing.paint.Outline;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import app.arrays.TypeUtil;

/**
 * type adapter for reading/writing Outline
 */
public class ModelTypeAdapter implements ValueCodec {
    @Override
    public final void write(Object value, BinaryWriter w) {
        // For null input only the false flag is written, and read stops right after consuming it
        // and returns null.
        boolean notNull = value != null;
        w.writeBoolean(notNull);

        if(!notNull)
            return;

        // Codecs are looked up again on every call; a type with no registered codec shows up here,
        // before any component is written.
        ValueCodec matrixSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(Matrix.class));
        ValueCodec wrapModeSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(WrapMode.class));
        ValueCodec stopArraySerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(ColorStop[].class));
        ValueCodec floatArraySerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(float[].class));

        ValueCodec rectSerializer  = SerializerRegistry.getSerializer(TypeUtil.typeKey(FloatRect.class));
        ValueCodec pointSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(FloatPoint.class));
        ValueCodec colorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(ArgbColor.class));

        Outline converter = (Outline)value;
        matrixSerializer.write(converter.getParameters(), w);
        wrapModeSerializer.write(converter.getWrapMode(), w);

        stopArraySerializer.write(converter.getStops(), w);
        // Offsets and weights share the float[] codec, so only their position in the stream tells
        // them apart on read.
        floatArraySerializer.write(converter.getOffsets(), w);
        floatArraySerializer.write(converter.getWeights(), w);

        // The bounds rectangle is taken from the object returned by getConverter.
        rectSerializer.write(converter.getConverter().copyRect(), w);

        colorSerializer.write(converter.getFillColor(), w);
        colorSerializer.write(converter.getStrokeColor(), w);

        // The closed flag and width bypass the codecs and are written with the writer's own
        // primitives, so read must call readBoolean and readDouble at this same point.
        w.writeBoolean(converter.isClosed());
        w.writeDouble(converter.getWidth());

        pointSerializer.write(converter.getFillSink().duplicate(), w);
        pointSerializer.write(converter.getStrokeSink().duplicate(), w);
    }

    @Override
    public final Object read(BinaryReader r) {
        boolean notNull = r.readBoolean();
        if(!notNull)
            return null;

        ValueCodec matrixSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(Matrix.class));
        ValueCodec wrapModeSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(WrapMode.class));
        ValueCodec stopArraySerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(ColorStop[].class));
        ValueCodec floatArraySerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(float[].class));

        ValueCodec rectSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(FloatRect.class));
        ValueCodec pointSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(FloatPoint.class));
        ValueCodec colorSerializer = SerializerRegistry.getSerializer(TypeUtil.typeKey(ArgbColor.class));

        Matrix matrix = (Matrix)matrixSerializer.read(r);
        // Casting the decoded Object to int unboxes it, so the wrap mode codec must return an
        // Integer; a null result would throw NullPointerException here.
        int wrapMode  = (int)wrapModeSerializer.read(r);

        ColorStop[] stops     = TypeUtil.cast(stopArraySerializer.read(r), ColorStop[].class);
        float[] offsets = TypeUtil.cast(floatArraySerializer.read(r), float[].class);
        float[] weights = TypeUtil.cast(floatArraySerializer.read(r), float[].class);

        FloatRect outBounds = TypeUtil.castChecked(rectSerializer.read(r), FloatRect.class);

        ArgbColor fillColor    = (ArgbColor)colorSerializer.read(r);
        ArgbColor strokeColor  = (ArgbColor)colorSerializer.read(r);

        boolean isClosed = r.readBoolean();
        double strokeWidth = r.readDouble();

        FloatPoint fillSink = TypeUtil.castChecked(pointSerializer.read(r), FloatPoint.class);
        FloatPoint strokeSink = TypeUtil.castChecked(pointSerializer.read(r), FloatPoint.class);

        // Only the sinks and colors go to the constructor; every other value is applied afterwards
        // through setters, in an order free of the stream order because all values are already
        // read.
        Outline converter = new Outline(fillSink, strokeSink, fillColor, strokeColor);
        converter.setWidth(strokeWidth);
        converter.setClosed(isClosed);

        // The decoded bounds rectangle is passed to copyConverterInto rather than to a setter.
        converter.copyConverterInto(outBounds);

        converter.setStops(stops);
        converter.setOffsets(offsets);
        converter.setWeights(weights);

        converter.setParameters(matrix);
        converter.setWrapMode(wrapMode);

        return converter;
    }
}
