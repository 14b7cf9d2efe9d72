/*
 * Maps drawing and chart element classes to serialization adapters in SerializerRegistry when
 * register() is called. Matrix and ArgbColor get a separate writer and reader through register,
 * while every other type gets one codec object through registerCodec. Most element classes share a
 * single ObjectSerializer instance, and ElementList and ValueKey each get their own adapter. None
 * of these types has an adapter from this class until register() has run, so it has to be called
 * before values of them are written or read.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.BlobAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.FloatArrayAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ModelTypeAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ObjectSerializer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.PairTypeAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.RecordAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.StringPairListAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.TaggedValueAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.TokenAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.WeightedItemTypeAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.WrappedObjectAdapter;
import drawing.paint.ArgbColor;
import drawing.paint.ColorScheme;
import drawing.paint.ColorStop;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint2;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Outline;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import app.chart.layout.BezierPatch;
import app.chart.layout.DataOverlay;
import app.chart.layout.EditableImage;
import app.chart.layout.ElementList;
import app.chart.layout.GlyphGroup;
import app.chart.layout.LabelSet;
import app.chart.layout.Marker;
import app.chart.layout.PathGroup;
import app.chart.layout.PointMarker;
import app.chart.layout.PointPath;
import app.chart.layout.Shape2;
import app.chart.layout.ShapeElement;
import app.chart.layout.SizedNode;
import app.chart.layout.TextElement;
import app.chart.layout.TextLabel;
import app.chart.layout.TextLabel2;
import app.chart.layout.TextNode;
import app.chart.layout.ValueKey;
import serial.registry.SerializerRegistry;

/**
 * Registers serializers for drawing and element types.
 */
public final class BuiltinAdapters {

    /** Registers all built-in adapters into {@link SerializerRegistry}. */
    public static void register() {
        // Matrix and ArgbColor are the only types here given a distinct write adapter and read
        // adapter, so each writer has to produce exactly the bytes its paired reader consumes.
        SerializerRegistry.register(Matrix.class, new NullableRecordWriter(), new ObjectReaderB());

        SerializerRegistry.register(ArgbColor.class, new OptionalRefWriter(), new IntWrapperAdapter());

        // From here on each type is given one codec object through registerCodec instead of a
        // writer and reader pair.
        SerializerRegistry.registerCodec(ColorStop.class, new WeightedItemTypeAdapter());
        SerializerRegistry.registerCodec(StrokeStyle.class, new FloatArrayAdapter());

        SerializerRegistry.registerCodec(SolidBrush.class, new WrappedObjectAdapter());
        SerializerRegistry.registerCodec(GradientPaint2.class, new PairTypeAdapter());

        SerializerRegistry.registerCodec(Outline.class, new ModelTypeAdapter());

        SerializerRegistry.registerCodec(ColorScheme.class, new RecordAdapter());
        SerializerRegistry.registerCodec(FontProgram.class, new BlobAdapter());
        SerializerRegistry.registerCodec(MeasuredFont.class, new TokenAdapter());

        // One shared serializer instance for most element types
        {
            // Every element registration in this block passes this same instance, so any change to
            // how os is built or set up applies at once to all sixteen element types registered
            // with it.
            ObjectSerializer os = new ObjectSerializer();

            SerializerRegistry.registerCodec(PointMarker.class, os);
            // EditableImage registered below with the generic codec

            SerializerRegistry.registerCodec(ShapeElement.class, os);

            SerializerRegistry.registerCodec(DataOverlay.class, os);
            SerializerRegistry.registerCodec(GlyphGroup.class, os);
            SerializerRegistry.registerCodec(PathGroup.class, os);
            SerializerRegistry.registerCodec(BezierPatch.class, os);
            SerializerRegistry.registerCodec(Marker.class, os);
            SerializerRegistry.registerCodec(TextNode.class, os);
            SerializerRegistry.registerCodec(EditableImage.class, os);
            SerializerRegistry.registerCodec(TextLabel.class, os);
            SerializerRegistry.registerCodec(PointPath.class, os);
            SerializerRegistry.registerCodec(TextElement.class, os);
            SerializerRegistry.registerCodec(SizedNode.class, os);
            SerializerRegistry.registerCodec(LabelSet.class, os);
            SerializerRegistry.registerCodec(Shape2.class, os);
            SerializerRegistry.registerCodec(TextLabel2.class, os);
            // ElementList and ValueKey are the exceptions in this block: each gets a new adapter
            // of its own instead of the shared os.
            SerializerRegistry.registerCodec(ElementList.class, new StringPairListAdapter());
            SerializerRegistry.registerCodec(ValueKey.class, new TaggedValueAdapter());
        }
    }
}
