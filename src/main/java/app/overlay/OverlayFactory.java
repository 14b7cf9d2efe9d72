/*
 * Turns stored value and layer records into drawing objects: solid, gradient and font paints,
 * stroke styles, fonts and matrices, plus small point helpers. buildLayer picks a paint by value
 * kind and passes gradient values to createGradient. createGradient uses createPathSource for its
 * elliptical styles. createOverlay wraps buildLayer's paint in a stroke. All methods are static
 * and keep no state between calls.
 */
package app.overlay;

import drawing.paint.MeasuredFont;
import drawing.paint.StrokeStyle;
import drawing.paint.Outline;
import drawing.paint.SolidBrush;
import drawing.paint.FontProgram;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.ColorStop;
import drawing.paint.GradientPaint;
import drawing.paint.ColorScheme;
import app.canvas.FloatPoint;
import drawing.paint.ArgbColor;
import drawing.paint.GradientPaint2;
import app.chart.layout.ArcShape;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.ShapeElement;
import app.codec.stream.FontManager;
import app.array2.MathOps;
import app.model2.NodeArrayNode;
import psd.error.ArgumentOutOfRangeException;
import app.graphics.bezier.TypeMappers;
import app.paint.Bounds;
import imaging.layer.LayerState;
import app.pdf.ref.ObjectRef;
import app.odf.handlers.ElementHandlerRegistry;
import app.ui.textflow.SceneState;
import app.image.value.BytesValue;
import app.image.value.FloatValue;
import app.image.value.IntValue;
import app.image.value.LongValue;
import app.image.value.ValueBase;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class OverlayFactory {

    /**
     * Chooses the paint by getKind and casts the value to the matching subtype, so a kind that
     * disagrees with the object's class fails with ClassCastException. A null value or kind 0
     * yields no paint, and unknown kinds throw. The rectangle is only read for kind 3.
     */
    public static Paint2 buildLayer(ValueBase strokeDas, RectangleF strokeLineJoin) {
        if (strokeDas == null) {
            return null;
        }
        switch (strokeDas.getKind()) {
            case 0:
                return null;
            case 1:
                return new SolidBrush(new ArgbColor(((LongValue) strokeDas).getValue()));
            case 2:
                return new GradientPaint2(29, new ArgbColor(((IntValue) strokeDas).getValue()), ArgbColor.defaultColor);
            case 3:
                return createGradient((FloatValue) strokeDas, strokeLineJoin);
            case 4:
                return new FontProgram(((BytesValue) strokeDas).getBytes());
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    // Angle in degrees of the vector from the first point to the second.
    public static float angleBetween(MutablePoint mutablePoint, MutablePoint point) {
        // The x difference goes to atan2 first and the y difference second, and the radian result
        // is scaled by 180 over pi.
        return (float) ((MathOps.atan2(point.getX() - mutablePoint.getX(), point.getY() - mutablePoint.getY()) * 180.0d) / 3.141592653589793d);
    }

    public static StrokeStyle createOverlay(ObjectRef objectRef) {
        if (objectRef == null) {
            return null;
        }
        // The gradient bounds passed here come from RectangleF.empty(), so any gradient stroke is
        // sized only by the 5-unit growth inside createGradient.
        Paint2 buildLayer = buildLayer(objectRef.getParent(), RectangleF.empty());
        // Without a paint there is nothing to stroke, so no style is built.
        if (buildLayer == null) {
            return null;
        }
        StrokeStyle strokeStyle = new StrokeStyle(buildLayer);
        int generation = objectRef.getGeneration();
        // Generations 0 and 1 map to dash style 0 and generation 2 maps to 1. Anything else leaves
        // -1, which is rejected below.
        int i = (generation == 0 || generation == 1) ? 0 : generation != 2 ? -1 : 1;
        if (i < 0) {
            throw new ArgumentOutOfRangeException();
        }
        strokeStyle.setDashStyle(TypeMappers.passThrough(i));
        strokeStyle.setWidth(objectRef.getNumber());
        return strokeStyle;
    }

    public static float distance(MutablePoint mutablePoint, MutablePoint point) {
        float x = point.getX() - mutablePoint.getX();
        float y = point.getY() - mutablePoint.getY();
        // For points (0,0) and (3,4) the squared sum is 25 and the result is 5.
        return (float) MathOps.sqrt((x * x) + (y * y));
    }

    public static GradientPaint createGradient(FloatValue floatValue, RectangleF rectangleF) {
        if (floatValue == null) {
            return null;
        }
        // Grow the bounds by 5 on every side.
        RectangleF copy = rectangleF.copy();
        copy.setX(copy.getLeft() - 5.0f);
        copy.setY(copy.getTop() - 5.0f);
        copy.setWidth(copy.getWidth() + 10.0f);
        copy.setHeight(copy.getHeight() + 10.0f);
        // Centre of the grown bounds; only styles 4 and 5 use it.
        MutablePoint mutablePoint = new MutablePoint((float) (copy.getLeft() + (copy.getWidth() * 0.5d)), (float) (copy.getTop() + (copy.getHeight() * 0.5d)));
        // Two stops, the start colour at 0 and the end colour at 1, are set on every gradient this
        // method returns.
        ColorStop[] colorStopArr = {new ColorStop(new ArgbColor(floatValue.getCount()), 0.0f), new ColorStop(new ArgbColor(floatValue.getOffset()), 1.0f)};
        GradientPaint colorScheme;
        switch (floatValue.getIndex()) {
            // Styles 0 and 6 produce no gradient and return before any stops are set.
            case 0:
                return null;
            case 1:
            case 3:
                // Ellipse around the diagonal (plus 5%), keeping the aspect ratio and centre of the bounds.
                float width = copy.getWidth() / copy.getHeight();
                float sqrt = (float) MathOps.sqrt((copy.getWidth() * copy.getWidth()) + (copy.getHeight() * copy.getHeight()));
                float f = sqrt + (0.05f * sqrt);
                float f2 = f / width;
                // For grown bounds of 100 by 50, the ratio is 2 and the diagonal about 111.8. The
                // ellipse is then about 117.4 by 58.7, shifted left by 8.7 and up by 4.35 so its
                // centre matches the bounds.
                RectangleF rectangleF2 = new RectangleF(copy.getLeft() - ((f - copy.getWidth()) / 2.0f), copy.getTop() - ((f2 - copy.getHeight()) / 2.0f), f, f2);
                MutablePoint mutablePoint2 = new MutablePoint((float) (rectangleF2.getLeft() + (rectangleF2.getWidth() * 0.5d)), (float) (rectangleF2.getTop() + (rectangleF2.getHeight() * 0.5d)));
                colorScheme = new ColorScheme(createPathSource(rectangleF2), TypeMappers.toPairBox(mutablePoint2));
                colorScheme.setWrapMode(TypeMappers.identity(4));
                break;
            case 2:
                // Style 2 uses the grown rectangle and the value's width, with no centre point.
                colorScheme = new Outline(TypeMappers.toRect(copy), floatValue.getScale(), false);
                break;
            case 4:
            case 5:
                // Styles 4 and 5 use the grown rectangle itself rather than an ellipse, centred on
                // the point computed above.
                colorScheme = new ColorScheme(GlyphGroup.ofRectWithEffect(TypeMappers.toRect(copy), null), TypeMappers.toPairBox(mutablePoint));
                colorScheme.setWrapMode(TypeMappers.identity(4));
                break;
            case 6:
                return null;
            default:
                throw new ArgumentOutOfRangeException();
        }
        colorScheme.setStops(colorStopArr);
        return colorScheme;
    }

    public static MeasuredFont createSymbol(LayerState layerState) {
        // Flags are packed with locked in bit 0, visible in bit 1 and enabled in bit 3, and bit 2
        // is never set. A locked, enabled, hidden layer gives 9.
        return FontManager.getInstance().createFontNoFallback(layerState.getLabel(), layerState.getLevel(), TypeMappers.bitDepthOf((layerState.isLocked() ? 1 : 0) | ((layerState.isVisible() ? 1 : 0) << 1) | ((layerState.isEnabled() ? 1 : 0) << 3)));
    }

    public static void copyStyle(Bounds fieldTypeBoundsLookup, Matrix matrix) {
        // Fields are copied by position, not by name: width and x form the offset and y the rotation.
        // Angle and height pass through tan to give the two skew factors.
        matrix.translate(fieldTypeBoundsLookup.getWidth(), fieldTypeBoundsLookup.getX());
        matrix.rotate(fieldTypeBoundsLookup.getY());
        matrix.setSkew((float) MathOps.tan(fieldTypeBoundsLookup.getAngle()), (float) MathOps.tan(fieldTypeBoundsLookup.getHeight()));
    }

    public static void addBorder(SceneState sceneState, float f, MutablePoint mutablePoint, NodeArrayNode nodeArrayNode, float f2) {
        // A null node adds nothing to the scene.
        if (nodeArrayNode != null) {
            // Render the node into a scratch scene, then move and rotate the resulting shape into place.
            SceneState sceneState2 = new SceneState();
            // The scratch scene starts from a copy of the caller's queue so the handler works from
            // the same state. Only the single shape it produces is added back.
            sceneState2.getQueue().copyFrom(sceneState.getQueue());
            ElementHandlerRegistry.findHandler(nodeArrayNode).walk(sceneState2, nodeArrayNode);
            ShapeElement shape = sceneState2.getQueue().getShape();
            // A fresh matrix discards any transform the handler left on the shape, so the
            // translation and the rotation by f about the given point apply from identity, in that
            // order.
            shape.setTable(new Matrix());
            shape.getImage().translate(mutablePoint.getX() - 5.9100003f, mutablePoint.getY(), TypeMappers.passThroughCount(1));
            shape.getImage().rotateAt(f, new FloatPoint(mutablePoint.getX(), mutablePoint.getY()), 1);
            sceneState.getQueue().add(shape);
        }
    }

    /**
     * Wraps a single ArcShape over the rectangle in a path group and then a glyph group.
     * createGradient uses it for styles 1 and 3.
     */
    public static GlyphGroup createPathSource(RectangleF rectangleF) {
        ArcShape arcShape = new ArcShape(TypeMappers.toRect(rectangleF));
        PathGroup pathGroup = new PathGroup();
        pathGroup.addSegments(arcShape);
        GlyphGroup glyphGroup = new GlyphGroup(null);
        glyphGroup.addChild(pathGroup);
        return glyphGroup;
    }
}
