/*
 * Maps element types to the renderer types that draw them and hands out a renderer for a given
 * element. The table is filled once, in a static initializer, when the class is first used.
 * findConverter looks up the element's type and builds the registered renderer from it. Any type
 * with no entry gets a NoopRenderer, so callers always get a renderer back.
 */
package app.convert2;

import app.render.LineHandler;
import app.render.ViewportHandler;
import app.render.TextHandler;
import app.render.MarkerRenderer;
import app.render.NodeRenderer;
import app.render.ConditionalRenderer;
import app.render.RotationRenderer;
import app.render.NoopRenderer;
import app.render.StyleRenderer;
import app.render.BitmapRenderer;
import app.render.MatrixRenderer;
import app.render.PolygonRenderer;
import app.render.PolygonHandler;
import app.render.ArcHandler;
import app.render.StrokeHandler;
import app.arrays.TypeUtil;
import app.format.section.Section;
import app.array2.ObjectUtil;
import app.array2.ReflectInvoker;
import app.array2.TypeBase;
import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.image.Transform;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bounds;
import BelmeVia.ILil.BelmeVia.Ilii.image.Motion;
import BelmeVia.ILil.BelmeVia.Ilii.image.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Path;
import BelmeVia.ILil.BelmeVia.Ilii.image.IndexedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteHolder;
import BelmeVia.ILil.BelmeVia.Ilii.image.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Pivot;
import BelmeVia.ILil.BelmeVia.Ilii.image.Mesh;
import BelmeVia.ILil.BelmeVia.Ilii.image.Grid;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;

public final class ConverterRegistry {

    /**
     * Keyed by element type, with the renderer type as the value; each key appears once below. The
     * map is public, static and mutable, so entries added elsewhere at run time also change what
     * findConverter returns.
     */
    public static final HashDictionary<TypeBase, TypeBase> converters = new HashDictionary<>();

    static {

        // Point2 is one of thirteen element types with a renderer; types that TagRegistry can
        // produce but that are missing here, such as Item, Handle or Text, fall through to
        // NoopRenderer.
        converters.add(TypeUtil.typeOf(Point2.class), TypeUtil.typeOf(ViewportHandler.class));
        converters.add(TypeUtil.typeOf(Rect2.class), TypeUtil.typeOf(MatrixRenderer.class));
        converters.add(TypeUtil.typeOf(Motion.class), TypeUtil.typeOf(RotationRenderer.class));
        converters.add(TypeUtil.typeOf(Bounds.class), TypeUtil.typeOf(TextHandler.class));
        converters.add(TypeUtil.typeOf(Path.class), TypeUtil.typeOf(PolygonRenderer.class));
        converters.add(TypeUtil.typeOf(Pivot.class), TypeUtil.typeOf(ConditionalRenderer.class));
        converters.add(TypeUtil.typeOf(ByteBlock.class), TypeUtil.typeOf(LineHandler.class));
        converters.add(TypeUtil.typeOf(Mesh.class), TypeUtil.typeOf(PolygonHandler.class));
        converters.add(TypeUtil.typeOf(ByteHolder.class), TypeUtil.typeOf(ArcHandler.class));
        converters.add(TypeUtil.typeOf(Section.class), TypeUtil.typeOf(BitmapRenderer.class));
        converters.add(TypeUtil.typeOf(Transform.class), TypeUtil.typeOf(MarkerRenderer.class));
        converters.add(TypeUtil.typeOf(IndexedBlock.class), TypeUtil.typeOf(StrokeHandler.class));
        converters.add(TypeUtil.typeOf(Grid.class), TypeUtil.typeOf(StyleRenderer.class));
    }

    /**
     * Worked case: a Point2 element finds ViewportHandler and gets a freshly built
     * ViewportHandler. An Item element has no key, so it gets a NoopRenderer. Each call builds a
     * new renderer; nothing is cached or shared between calls.
     */
    public static NodeRenderer findConverter(Element2 object) {

        // Element types without a registered renderer get a no-op renderer.
        if (!(converters.containsKey(ObjectUtil.classOf(object)))) {
            // A new NoopRenderer is made per call rather than shared.
            return new NoopRenderer();
        }

        // The key is the element's type as ObjectUtil.classOf reports it, the same value tested
        // just above.
        TypeBase converter = converters.get(ObjectUtil.classOf(object));

        // The renderer is produced from its registered type through ReflectInvoker.invokeVarargs
        // with no arguments. The cast to NodeRenderer relies on every value in the table being a
        // renderer type.
        return (NodeRenderer) ReflectInvoker.invokeVarargs(converter);
    }

}
