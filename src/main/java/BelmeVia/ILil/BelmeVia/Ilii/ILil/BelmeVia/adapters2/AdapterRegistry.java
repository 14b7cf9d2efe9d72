/*
 * Populates SerializerRegistry with the encoders and decoders for geometry, style and
 * drawing-operation types. One static method performs every registration in sequence. Through
 * register, some types get a separate write adapter and read adapter; through registerCodec,
 * others get a single object. An ObjectSerializer and an ObjectCodec are each registered for many
 * classes, so those classes share one instance. Nothing here runs when the class loads, so the
 * mappings exist only after registerAdapters has been called.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.codec.format.CacheModule;
import app.codec.format.DefaultObjectAdapter;
import app.codec.format.FormatDataCodec;
import app.codec.format.LayoutCodec;
import app.codec.format.ObjectCodec;
import app.codec.format.ObjectSerializer;
import app.codec.format.PairAdapter;
import app.codec.format.PositionPreservingAdapter;
import app.codec.format.ShapeAdapter;
import graphics.render.BlurOperation;
import graphics.render.BoundsRenderer;
import graphics.render.BufferPass;
import graphics.render.ClipRenderer;
import graphics.render.ContextOperation;
import graphics.render.DualPointRenderer;
import graphics.render.FillPass;
import graphics.render.HueOperation;
import graphics.render.InvertOperation;
import graphics.render.KernelOperation;
import graphics.render.LevelsOperation;
import graphics.render.LutOperation;
import graphics.render.MaskOperation;
import graphics.render.OutlineRenderer;
import graphics.render.PointArrayRenderer;
import graphics.render.ResampleOperation;
import graphics.render.ResourceOperation;
import graphics.render.ShapeFillRenderer;
import graphics.render.ShapeRenderer;
import graphics.render.ShiftOperation;
import graphics.render.StrokeRenderer;
import graphics.render.TextRenderer;
import graphics.render.ThresholdOperation;
import graphics.render.TransformRenderer;
import serial.registry.SerializerRegistry;
import app.shape.style.LayeredPath;
import app.shape.style.LayerHolder;
import app.shape.style.LinearGradient;
import app.shape.style.PathGradient;
import app.shape.style.ShapeStyle;
import app.shape.style.DualLayer;
import app.shape.style.ImageDraw;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathPair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;

/**
 * Holds no state and has only a static method, so it is used without creating an instance, and
 * final stops subclassing.
 */
public final class AdapterRegistry {

    public static void registerAdapters() {
        // In register the third argument occupies the reader slot, as IntPointAdapter and
        // PointFAdapter show further down, and the second argument is its counterpart for writing.
        SerializerRegistry.register(Color2.class, new ObjectSerializerB(), new ObjectReaderJ());
        SerializerRegistry.register(FontDescriptor.class, new TextRecordWriter(), new TextRecordReader());

        // registerCodec takes one object per class instead of a separate writer and reader pair.
        SerializerRegistry.registerCodec(PathPair.class, new PairAdapter());
        SerializerRegistry.registerCodec(Pen.class, new LayoutCodec());

        // These types share one serializer instance
        ObjectSerializer sharedStyleAdapter = new ObjectSerializer();
        // Every class below resolves to this same ObjectSerializer object, so any state it keeps
        // is shared across these eight style types, and replacing it here changes all of them
        // together.
        SerializerRegistry.registerCodec(ScaleSettings.class, sharedStyleAdapter);
        SerializerRegistry.registerCodec(LayerHolder.class, sharedStyleAdapter);
        SerializerRegistry.registerCodec(DualLayer.class, sharedStyleAdapter);
        SerializerRegistry.registerCodec(ShapeStyle.class, sharedStyleAdapter);
        SerializerRegistry.registerCodec(LinearGradient.class, sharedStyleAdapter);
        SerializerRegistry.registerCodec(LayeredPath.class, sharedStyleAdapter);
        SerializerRegistry.registerCodec(PathGradient.class, sharedStyleAdapter);
        SerializerRegistry.registerCodec(ImageDraw.class, sharedStyleAdapter);

        SerializerRegistry.register(Matrix.class, new BooleanObjectSerializer(), new Matrix2x3Reader());
        SerializerRegistry.register(Point2.class, new OptionalIntPairWriter(), new ObjectReaderK());
        SerializerRegistry.register(MutablePoint.class, new OptionalRecordWriter(), new ObjectReaderE());
        // IntPointAdapter first reads a boolean and returns Size.empty() when it is true, without
        // reading further; otherwise it reads width then height as 32-bit ints.
        // OptionalPairWriter's output has to follow that same flag-then-two-ints layout for a
        // round trip to work.
        SerializerRegistry.register(Size.class, new OptionalPairWriter(), new IntPointAdapter());
        // PointFAdapter uses the same flag-first layout with two single-precision floats, so
        // FlaggedPairWriter has to emit a boolean followed by width and height as floats.
        SerializerRegistry.register(SizeF.class, new FlaggedPairWriter(), new PointFAdapter());
        SerializerRegistry.register(Rect2.class, new QuadWriter(), new RectReader());
        SerializerRegistry.register(RectangleF.class, new LayoutWriter(), new RectReader2());

        // Path, Area2, TabbedStringFormat, PathJoiner and Image2 each get their own codec
        // instance, unlike the two shared groups.
        SerializerRegistry.registerCodec(Path.class, new FormatDataCodec());
        SerializerRegistry.registerCodec(Area2.class, new DefaultObjectAdapter());
        SerializerRegistry.registerCodec(TabbedStringFormat.class, new ShapeAdapter());
        SerializerRegistry.registerCodec(PathJoiner.class, new CacheModule());
        SerializerRegistry.registerCodec(Image2.class, new PositionPreservingAdapter());

        // These types share one codec instance
        ObjectCodec sharedDrawCodec = new ObjectCodec();
        // All 24 rendering and image-operation classes from here to the end resolve to this one
        // ObjectCodec object, so any state inside it is shared across every one of them.
        SerializerRegistry.registerCodec(OutlineRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(HueOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(BufferPass.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(FillPass.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(KernelOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(LevelsOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(BoundsRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(StrokeRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(ClipRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(ShapeFillRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(DualPointRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(LutOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(BlurOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(PointArrayRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(ResampleOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(ShapeRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(TextRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(ThresholdOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(TransformRenderer.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(ContextOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(ShiftOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(MaskOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(InvertOperation.class, sharedDrawCodec);
        SerializerRegistry.registerCodec(ResourceOperation.class, sharedDrawCodec);
    }
}
