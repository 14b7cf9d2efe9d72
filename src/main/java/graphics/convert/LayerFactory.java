/*
 * Turns a BoneGroup into a single DrawOp, chosen by the first bone whose type is one of four
 * recognised codes; later bones are ignored. Path bones are converted and their payload is
 * extracted. Rectangle bones give a DrawOp over their FloatRect. The two remaining codes give an
 * empty or an infinite DrawOp. A non-null, non-identity matrix is applied only to paths and
 * rectangles. An empty bone array yields null, while bones with no recognised type yield a
 * default-constructed DrawOp.
 */
package graphics.convert;

import app.anim.BoneGroup;
import app.anim.BoneHolder;
import app.anim.Link;
import app.anim.OwnerRef;
import app.canvas.DrawOp;
import app.canvas.FloatRect;
import app.chart.layout.GlyphGroup;
import app.graphics.bezier.TypeMappers;
import drawing.paint.Matrix;
import psd.error.ArgumentNullException;

/**
 * DrawOp creation.
 */
public final class LayerFactory {
    /**
     * Creates a layer from a region.
     */
    public static DrawOp createLayer(BoneGroup region, Matrix xform) {
        // getBones is then assumed to return a non-null array.
        if (region == null)
            throw new ArgumentNullException("region");

        Link[] shapes = region.getBones();
        DrawOp layer = null;
        DrawOp touchHost;
        OwnerRef pathShape;
        BoneHolder rect2Shape;

        // Returns null, which callers can tell apart from the default DrawOp returned when no type
        // matches.
        if (shapes.length == 0)
            return layer;

        // This loop matches the one below except that paths and rectangles are transformed first.
        if ((xform != null) && (!xform.isIdentity())) {
            // A bone with an unrecognised type falls through the switch, and the loop moves on to
            // the next bone.
            for (int i = 0; i < shapes.length; i++) {
                switch (shapes[i].getId()) {
                    case 268435457:
                        pathShape = ((OwnerRef) (shapes[i].getTarget()));
                        GlyphGroup path = PathConverter.convertPath(pathShape.getOwner());
                        // The transform is applied to the converted path before its payload is
                        // extracted.
                        path.applyStyle(xform);
                        layer = TypeMappers.extractPayload(path);
                        return layer;
                    case 268435456:
                        rect2Shape = ((BoneHolder) (shapes[i].getTarget()));
                        FloatRect bounds = TypeMappers.toRect(rect2Shape.getBone());
                        // The rectangle is mapped through xform before the DrawOp is built from
                        // the result.
                        FloatRect rect = xform.transform(bounds);
                        layer = new DrawOp(rect);
                        return layer;
                    case 268435458:
                        // Empty and infinite results do not depend on the transform.
                        DrawOp touchLayer = new DrawOp();
                        touchLayer.makeEmpty();
                        layer = touchLayer;
                        return layer;
                    case 268435459:
                        touchHost = new DrawOp();
                        touchHost.makeInfinite();
                        layer = touchHost;
                        return layer;
                }
            }
        } else {
            for (int i = 0; i < shapes.length; i++) {
                switch (shapes[i].getId()) {
                    case 268435457:
                        pathShape = ((OwnerRef) (shapes[i].getTarget()));
                        GlyphGroup path = PathConverter.convertPath(pathShape.getOwner());
                        layer = TypeMappers.extractPayload(path);
                        return layer;
                    case 268435456:
                        rect2Shape = ((BoneHolder) (shapes[i].getTarget()));
                        FloatRect rect = TypeMappers.toRect(rect2Shape.getBone());
                        layer = new DrawOp(rect);
                        return layer;
                    case 268435458:
                        DrawOp touchLayer = new DrawOp();
                        touchLayer.makeEmpty();
                        layer = touchLayer;
                        return layer;
                    case 268435459:
                        touchHost = new DrawOp();
                        touchHost.makeInfinite();
                        layer = touchHost;
                        return layer;
                }
            }
        }

        // Reached only when the bones array is non-empty and no bone had a recognised type.
        touchHost = new DrawOp();
        layer = touchHost;

        return layer;
    }
}
