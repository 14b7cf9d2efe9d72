/*
 * Converts a fixed set of fill and style objects to a binary stream and rebuilds them from it.
 * write emits a presence flag, the exact type name and then fields specific to that type, and read
 * consumes the same values in the same order. Nested values such as colors, points, paths,
 * matrices and images go to codecs looked up in SerializerRegistry by type. Paired private helpers
 * write and read the shared tail of bounds, angle, flags, depth, transform and scale, so each
 * writer helper and its reader twin must change together or every later field will be misread.
 */
package app.codec.format;

import psd.error.NotSupportedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.array2.TypeBase;
import app.shape.style.ImageDraw;
import app.shape.style.DualLayer;
import app.shape.style.TransformedShape;
import app.shape.style.GradientBase;
import app.shape.style.PathGradientBase;
import app.shape.style.PathGradient;
import app.shape.style.LayeredPath;
import app.shape.style.LinearGradient;
import app.shape.style.LayerHolder;
import app.shape.style.ShapeStyle;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FloatArrayPair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathData;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import app.arrays.TypeUtil;
import serial.registry.ValueCodec;
import serial.registry.SerializerRegistry;

public class ObjectSerializer  implements ValueCodec {
    /**
     * Writes a presence flag, then the first and second float arrays through the float[] codec. A
     * null pair produces only a false flag, which readFloatPair answers with null without reading
     * further.
     */
    private static void writeFloatPair(FloatArrayPair curve, BinaryWriter writer) {
        writer.writeBoolean(curve != null);
        if (curve == null) return;

        ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(float[].class));
        serializer.write(curve.getFirst(), writer);
        serializer.write(curve.getSecond(), writer);
    }

    /**
     * Writes the path-based gradient fields in a fixed order: point array, path, start point, end
     * point, then the common tail. The LayeredPath and PathGradient branches of read consume
     * exactly this sequence. Both the point array and the path are always written, even when one
     * of them is null.
     */
    private void writeEntity(PathGradientBase gradient, BinaryWriter writer) {
        SerializerRegistry.getSerializer(TypeUtil.typeOf(MutablePoint[].class)).write(gradient.getPoints(), writer);
        SerializerRegistry.getSerializer(TypeUtil.typeOf(Path.class)).write(gradient.getPath(), writer);
        ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(MutablePoint.class));
        serializer.write(gradient.getStartPoint().copy(), writer);
        serializer.write(gradient.getEndPoint().copy(), writer);

        writeCommon(gradient, writer);
    }

    /**
     * Only the scale float is stored for ScaleSettings; applyHeader reads it back with readSingle.
     */
    private static void writeScale(ScaleSettings header, BinaryWriter writer) {
        writer.writeFloat(header.getScale());
    }

    private static void applyHeader(ScaleSettings header, BinaryReader reader) {
        header.setScale(reader.readSingle());
    }

    /**
     * Common tail for every transformed shape: depth as an int, the transform through the Matrix
     * codec, then the scale. applyMeta reads the same three values in the same order.
     */
    private void writeCommon(TransformedShape graph, BinaryWriter writer) {
        writer.writeInt(graph.getDepth());
        SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).write(graph.getTransform(), writer);
        writeScale(graph, writer);
    }

    /**
     * Mirror of writeFloatPair. When the flag is false it returns null, and the caller passes that
     * null straight to setPaint.
     */
    private static FloatArrayPair readFloatPair(BinaryReader reader) {
        Class<float[]> type = float[].class;
        if (!reader.readBoolean())
            return null;

        ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(type));
        float[] semiMajorAxis = TypeUtil.castTo(serializer.read(reader), type);
        float[] semiMinorAxis = TypeUtil.castTo(serializer.read(reader), type);

        FloatArrayPair curve = new FloatArrayPair();
        curve.setFirst(semiMajorAxis);
        curve.setSecond(semiMinorAxis);

        return curve;
    }

    /**
     * Mirror of writeLabelled: bounds, angle, reversed flag, enabled flag, then the common tail
     * through applyMeta.
     */
    private void readPrimitive(GradientBase graph, BinaryReader reader) {
        graph.setBounds(TypeUtil.convertTo(SerializerRegistry.getSerializer(TypeUtil.typeOf(RectangleF.class)).read(reader), RectangleF.class));
        graph.setAngle(reader.readSingle());
        graph.setReversed(reader.readBoolean());
        graph.setEnabled(reader.readBoolean());

        applyMeta(graph, reader);
    }

    /**
     * A null transform from the Matrix codec leaves the object's existing transform as it is
     * instead of overwriting it with null.
     */
    private void applyMeta(TransformedShape graph, BinaryReader reader) {
        graph.setDepth(reader.readInt32());
        Matrix transform = (Matrix) SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).read(reader);
        if (transform != null)
            graph.setTransform(transform);

        applyHeader(graph, reader);
    }

    /**
     * Mirror of writeBuffers. After a true flag it reads the Color2 array and then the float
     * weights, and it stores them unchanged in a new PathData.
     */
    private static PathData readPathData(BinaryReader reader) {
        Class<float[]> type = float[].class;
        if (!reader.readBoolean())
            return null;

        ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2[].class));
        Color2[] points = TypeUtil.castTo(serializer.read(reader), Color2[].class);

        serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(type));
        float[] weights = TypeUtil.castTo(serializer.read(reader), type);

        PathData data = new PathData();
        data.setPoints(points);
        data.setWeights(weights);

        return data;
    }

    /**
     * Presence flag, then colors and weights. A null mapping writes only false, so readPathData
     * returns null for it.
     */
    private static void writeBuffers(PathData data, BinaryWriter writer) {
        writer.writeBoolean(data != null);
        if (data == null) return;

        SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2[].class)).write(data.getPoints(), writer);
        SerializerRegistry.getSerializer(TypeUtil.typeOf(float[].class)).write(data.getWeights(), writer);
    }

    /**
     * Gradient-style prefix: a copy of the bounds, the angle, the reversed and enabled flags, then
     * the depth, transform and scale tail.
     */
    private void writeLabelled(GradientBase graph, BinaryWriter writer) {
        SerializerRegistry.getSerializer(TypeUtil.typeOf(RectangleF.class)).write(graph.getBounds().copy(), writer);
        writer.writeFloat(graph.getAngle());
        writer.writeBoolean(graph.isReversed());
        writer.writeBoolean(graph.isEnabled());

        writeCommon(graph, writer);
    }

    @Override
    public final void write(Object obj, BinaryWriter writer) {
        // A null object writes one false boolean and nothing else, and read turns that back into
        // null.
        writer.writeBoolean(obj != null);
        if (obj == null) return;

        // The type name leads the payload so that read() can rebuild the matching object.
        TypeBase objectType = ObjectUtil.classOf(obj);
        writer.writeString(objectType.describe());
        // Dispatch compares type objects by identity, so only these exact types match. Any other
        // type, including one that merely extends a listed type, reaches the final else branch.
        if (objectType == TypeUtil.typeOf(LayerHolder.class)) {
            LayerHolder graph = (LayerHolder) obj;
            SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2.class)).write(graph.getLayer().copy(), writer);
            writeScale(graph, writer);
        } else if (objectType == TypeUtil.typeOf(DualLayer.class)) {
            DualLayer graph = (DualLayer) obj;
            ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2.class));
            serializer.write(graph.getFirst().copy(), writer);
            serializer.write(graph.getSecond().copy(), writer);

            writer.writeInt(graph.getIndex());
            writeScale(graph, writer);
        } else if (objectType == TypeUtil.typeOf(ShapeStyle.class)) {
            ShapeStyle graph = (ShapeStyle) obj;
            ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2.class));
            serializer.write(graph.getFillLayer().copy(), writer);
            serializer.write(graph.getStrokeLayer().copy(), writer);

            // A ShapeStyle stream therefore holds: flag, name, fill color, stroke color, optional
            // float pair, bounds, angle, reversed, enabled, depth, matrix and scale.
            writeFloatPair(graph.getPaint(), writer);
            writeLabelled(graph, writer);
        } else if (objectType == TypeUtil.typeOf(LinearGradient.class)) {
            LinearGradient graph = (LinearGradient) obj;
            writeBuffers(graph.getColorMapping(), writer);

            writeLabelled(graph, writer);
        } else if (objectType == TypeUtil.typeOf(LayeredPath.class)) {
            LayeredPath graph = (LayeredPath) obj;
            SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2.class)).write(graph.getDefaultLayer().copy(), writer);
            SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2[].class)).write(graph.getLayers(), writer);

            writeFloatPair(graph.getPaint(), writer);
            // A LayeredPath stream holds: flag, name, default color, color array, optional float
            // pair, point array, path, start, end, depth, matrix and scale. It has no bounds or
            // angle fields.
            writeEntity(graph, writer);
        } else if (objectType == TypeUtil.typeOf(PathGradient.class)) {
            PathGradient graph = (PathGradient) obj;
            writeBuffers(graph.getColorMapping(), writer);

            writeEntity(graph, writer);
        } else if (objectType == TypeUtil.typeOf(ImageDraw.class)) {
            ImageDraw graph = (ImageDraw) obj;
            SerializerRegistry.getSerializer(TypeUtil.typeOf(Image2.class)).write(graph.getImage(), writer);
            SerializerRegistry.getSerializer(TypeUtil.typeOf(PathJoiner.class)).write(graph.getImageAttributes(), writer);
            SerializerRegistry.getSerializer(TypeUtil.typeOf(RectangleF.class)).write(graph.getBounds().copy(), writer);

            // An ImageDraw carries image, attributes and bounds followed only by the depth,
            // transform and scale tail, with none of the gradient fields.
            writeCommon(graph, writer);
        } else {
            // By this point the presence flag and type name are already in the writer, so a caller
            // that catches this exception is left with a partial payload.
            throw new NotSupportedException(
                    StringUtils2.formatInvariant(
                            "The {0} does not supported serialize operation for objects with type {1}.",
                            ObjectUtil.classOf(this).getFullName(),
                            objectType.getFullName()));
        }
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean())
            return null;

        // The name written by describe() is turned back into a type object here, and the identity
        // checks below select the branch that matches the one write used.
        TypeBase objectType = TypeBase.fromName(reader.readString());
        if (objectType == TypeUtil.typeOf(LayerHolder.class)) {
            Color2 layer = TypeUtil.convertTo(
                    SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2.class)).read(reader),
                    Color2.class).copy();

            // The constructor receives a copy of the decoded color, and the scale is read last,
            // matching the order in write.
            LayerHolder obj = new LayerHolder(layer.copy());
            applyHeader(obj, reader);

            return obj;
        }

        if (objectType == TypeUtil.typeOf(DualLayer.class)) {
            ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2.class));

            Color2 primary = TypeUtil.convertTo(serializer.read(reader), Color2.class).copy();
            Color2 secondary = TypeUtil.convertTo(serializer.read(reader), Color2.class).copy();
            // The index comes after both colors, because write emits the two colors first and then
            // the int.
            int index = reader.readInt32();

            DualLayer obj = new DualLayer();
            obj.applyFirst(primary.copy());
            obj.applySecond(secondary.copy());
            obj.setIndex(index);

            applyHeader(obj, reader);
            return obj;
        }

        if (objectType == TypeUtil.typeOf(ShapeStyle.class)) {
            ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2.class));

            Color2 fillLayer = TypeUtil.convertTo(serializer.read(reader), Color2.class).copy();
            Color2 strokeLayer = TypeUtil.convertTo(serializer.read(reader), Color2.class).copy();

            // A null pair is valid here, and it reaches setPaint unchanged.
            FloatArrayPair curve = readFloatPair(reader);

            ShapeStyle obj = new ShapeStyle();
            obj.applyTo(fillLayer.copy());
            obj.applyStroke(strokeLayer.copy());
            obj.setPaint(curve);

            // The remaining bounds, angle, flags, depth, transform and scale are read by
            // readPrimitive, in the layout that writeLabelled produced.
            readPrimitive(obj, reader);
            return obj;
        }

        if (objectType == TypeUtil.typeOf(LinearGradient.class)) {
            PathData data = readPathData(reader);

            LinearGradient obj = new LinearGradient();
            obj.setColorMapping(data);

            readPrimitive(obj, reader);
            return obj;
        }

        if (objectType == TypeUtil.typeOf(LayeredPath.class)) {
            Color2 defaultLayer = TypeUtil.convertTo(
                    SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2.class)).read(reader),
                    Color2.class).copy();

            Color2[] layers = TypeUtil.castTo(
                    SerializerRegistry.getSerializer(TypeUtil.typeOf(Color2[].class)).read(reader),
                    Color2[].class);

            FloatArrayPair curve = readFloatPair(reader);

            MutablePoint[] points = TypeUtil.castTo(
                    SerializerRegistry.getSerializer(TypeUtil.typeOf(MutablePoint[].class)).read(reader),
                    MutablePoint[].class);

            Path path = (Path) SerializerRegistry.getSerializer(TypeUtil.typeOf(Path.class)).read(reader);

            ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(MutablePoint.class));
            MutablePoint startPoint = TypeUtil.convertTo(serializer.read(reader), MutablePoint.class).copy();
            MutablePoint endPoint = TypeUtil.convertTo(serializer.read(reader), MutablePoint.class).copy();

            // The point array wins when it decoded non-null, and otherwise the decoded path is
            // used. Both were read above anyway, because writeEntity always writes both, and
            // skipping either one would shift every later read.
            LayeredPath obj = points != null ? new LayeredPath(points) : new LayeredPath(path);
            obj.mapStartPoint(startPoint.copy());
            obj.mapEndPoint(endPoint.copy());
            obj.applyDefaultLayer(defaultLayer.copy());

            // A null color array leaves whatever layers the constructor set up.
            if (layers != null)
                obj.setLayers(layers);

            obj.setPaint(curve);

            // applyMeta is used rather than readPrimitive because path-based objects were written
            // through writeEntity, which stores no bounds, angle or flags.
            applyMeta(obj, reader);
            return obj;
        }

        if (objectType == TypeUtil.typeOf(PathGradient.class)) {
            PathData data = readPathData(reader);

            MutablePoint[] points = TypeUtil.castTo(
                    SerializerRegistry.getSerializer(TypeUtil.typeOf(MutablePoint[].class)).read(reader),
                    MutablePoint[].class);

            Path path = (Path) SerializerRegistry.getSerializer(TypeUtil.typeOf(Path.class)).read(reader);

            ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(MutablePoint.class));
            MutablePoint startPoint = TypeUtil.convertTo(serializer.read(reader), MutablePoint.class).copy();
            MutablePoint endPoint = TypeUtil.convertTo(serializer.read(reader), MutablePoint.class).copy();

            // Same choice as for LayeredPath: a point array that decoded non-null selects that
            // constructor, and otherwise the path is used.
            PathGradient obj = points != null ? new PathGradient(points) : new PathGradient(path);
            obj.mapStartPoint(startPoint.copy());
            obj.mapEndPoint(endPoint.copy());
            // The color mapping may be null when its presence flag was false, and it is set
            // without a check.
            obj.setColorMapping(data);

            applyMeta(obj, reader);
            return obj;
        }

        if (objectType == TypeUtil.typeOf(ImageDraw.class)) {
            Image2 image = (Image2) SerializerRegistry.getSerializer(TypeUtil.typeOf(Image2.class)).read(reader);

            PathJoiner attributes = (PathJoiner) SerializerRegistry.getSerializer(TypeUtil.typeOf(PathJoiner.class)).read(reader);
            RectangleF bounds = TypeUtil.convertTo(SerializerRegistry.getSerializer(TypeUtil.typeOf(RectangleF.class)).read(reader), RectangleF.class).copy();

            // Image and attributes are passed exactly as the codecs returned them, with no cast
            // check beyond the direct casts above.
            ImageDraw obj = new ImageDraw(image, bounds.copy(), attributes);
            applyMeta(obj, reader);

            return obj;
        }

        // An unknown or unlisted type name ends here, after the flag and name have been consumed,
        // and the rest of the payload is left unread in the reader.
        throw new NotSupportedException(
                StringUtils2.formatInvariant(
                        "The {0} does not supported deserialize operation for objects with type {1}.",
                        ObjectUtil.classOf(this).getFullName(),
                        objectType.getFullName()));
    }
}
