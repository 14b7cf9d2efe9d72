/*
 * Converts an engine Path into a drawable ShapePath by walking each figure and each
 * active shape in it, and appending matching geometry according to the shape's runtime type.
 * Curves, segments, polygons and rectangles are appended straight from their points. Text, arcs,
 * pies and ellipses are first built in a temporary sub-path from their top-left corner and size,
 * then mapped onto the shape's corners by applyState, and then merged in. The result is a new path
 * the caller owns and must dispose; on any failure the partly built path is disposed instead.
 */
package app.render.geometry;

import app.canvas.EmfPen;
import app.canvas.FloatRect;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.geometry.ArcBuilder;
import app.arrays.TypeCheck;
import app.pairs.LinkedPair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Segment;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Effect;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import imaging.tiff.value.BezierPath;
import imaging.tiff.value.CubicShape;
import imaging.tiff.value.FloatValue;
import imaging.tiff.value.NamedShape;
import imaging.tiff.value.PointArray;
import imaging.tiff.value.PointValue;
import imaging.tiff.value.RationalValue;
import imaging.tiff.value.ShapeValue;
import imaging.tiff.value.ShortRationalValue;
import pdf.graphics.PdfUtils;

public final class ContentReplayer {
    /**
     * Returns null for a null input. Otherwise the winding rule is copied first, then figures are
     * replayed in order, so the output keeps the source's figure order.
     */
    public static ShapePath replay(Path path) {
        if (path != null) {
            ShapePath shape = new ShapePath();
            try {
                shape.setWindingRule(path.getMode());
                for (EffectChain chain : path.getFigures()) {
                    // Called at the start of every figure, before any of that figure's shapes are
                    // appended.
                    shape.resetFirstSegment();
                    for (Effect effect : chain.getEffects()) {
                        // Inactive shapes add nothing, but their figure is still finished below if
                        // it is enabled.
                        if (effect.isActive()) {
                            // The first matching type wins, so reordering these branches changes
                            // the handling of any shape that is an instance of more than one of
                            // these types; shapes matching none are silently dropped.
                            if (TypeCheck.isInstance(effect, FloatValue.class)) {
                                FloatValue floatValue = TypeCheck.castTo(effect, FloatValue.class);
                                if (floatValue.isClosed()) {
                                    // The shape's tension is passed through unchanged, and closed
                                    // and open curves use different append calls.
                                    shape.appendClosedCardinalPoints(CoordinateConverter.convertAll(floatValue.getPoints()), floatValue.getValue());
                                } else {
                                    shape.appendCardinalPoints(CoordinateConverter.convertAll(floatValue.getPoints()), floatValue.getValue());
                                }
                            } else if (TypeCheck.isInstance(effect, BezierPath.class)) {
                                // Segments are appended one by one: a Bezier segment uses all four
                                // of its points, and any other segment becomes a straight line
                                // using only its start and end points.
                                for (Segment segment : TypeCheck.castTo(effect, BezierPath.class).getCurves()) {
                                    if (TypeCheck.isInstance(segment, LinkedPair.class)) {
                                        LinkedPair pair = TypeCheck.castTo(segment, LinkedPair.class);
                                        shape.appendCubicCurve(CoordinateConverter.convert(pair.getStart()), CoordinateConverter.convert(pair.getFirst()), CoordinateConverter.convert(pair.getSecond()), CoordinateConverter.convert(pair.getEnd()));
                                    } else {
                                        shape.appendLinePoints(CoordinateConverter.convert(segment.getStart()), CoordinateConverter.convert(segment.getEnd()));
                                    }
                                }
                            } else if (TypeCheck.isInstance(effect, PointArray.class)) {
                                PointArray pointArray = TypeCheck.castTo(effect, PointArray.class);
                                // A closed shape becomes a polygon and an open one a polyline,
                                // built from the same point list.
                                if (pointArray.isClosed()) {
                                    shape.appendPolygonPoints(CoordinateConverter.convertAll(pointArray.getPoints()));
                                } else {
                                    shape.appendPolylinePoints(CoordinateConverter.convertAll(pointArray.getPoints()));
                                }
                            } else if (TypeCheck.isInstance(effect, NamedShape.class)) {
                                NamedShape glyphPath = TypeCheck.castTo(effect, NamedShape.class);
                                // Width and height are cast to float; only the top-left corner is
                                // used here, and the other corners take effect through applyState.
                                FloatRect bounds = new FloatRect(glyphPath.getOrigin().getX(), glyphPath.getOrigin().getY(), (float) glyphPath.getXDistance(), (float) glyphPath.getYDistance());
                                // The converted font is disposed in the outer finally, after the
                                // sub-path is gone, even if layout fails.
                                EmfPen pen = MacroblockInfo.toMetricsFull(glyphPath.getValue());
                                try {
                                    ShapePath sub = new ShapePath();
                                    try {
                                        // Text is laid out inside the axis-aligned bounds first,
                                        // and only then transformed, so a rotated or skewed box
                                        // still gets text fitted to its width and height.
                                        sub.appendTextInBounds(glyphPath.getName(), pen.getFontMetrics(), pen.getStyle(), pen.getSize(), bounds, PdfUtils.copyParams(glyphPath.getDataType()));
                                        applyState(sub, glyphPath);
                                        shape.appendPath(sub, true);
                                    } finally {
                                        // The temporary sub-path is disposed whether or not
                                        // appending to the main path succeeded.
                                        sub.dispose();
                                    }
                                } finally {
                                    if (pen != null) {
                                        pen.dispose();
                                    }
                                }
                            } else if (TypeCheck.isInstance(effect, ShortRationalValue.class)) {
                                ShortRationalValue src = TypeCheck.castTo(effect, ShortRationalValue.class);
                                ShapePath sub = new ShapePath();
                                try {
                                    // The arc's bounds come from its top-left corner and size; its
                                    // corners are applied afterwards through applyState.
                                    FloatRect floatValue = new FloatRect(src.getOrigin().getX(), src.getOrigin().getY(), (float) src.getXDistance(), (float) src.getYDistance());
                                    sub.resetFirstSegment();
                                    // Both angle arguments are passed as zero.
                                    sub.appendArcInBounds(floatValue, 0.0f, 0.0f);
                                    applyState(sub, src);
                                    shape.appendPath(sub, true);
                                } finally {
                                    sub.dispose();
                                }
                            } else if (TypeCheck.isInstance(effect, RationalValue.class)) {
                                RationalValue src = TypeCheck.castTo(effect, RationalValue.class);
                                ShapePath sub = new ShapePath();
                                try {
                                    // Like the arc, the pie is built from its top-left corner and
                                    // size with zero angle arguments, then transformed to its
                                    // corners.
                                    sub.appendPie(src.getOrigin().getX(), src.getOrigin().getY(), (float) src.getXDistance(), (float) src.getYDistance(), 0.0f, 0.0f);
                                    applyState(sub, src);
                                    shape.appendPath(sub, true);
                                } finally {
                                    sub.dispose();
                                }
                            } else if (TypeCheck.isInstance(effect, PointValue.class)) {
                                PointValue src = TypeCheck.castTo(effect, PointValue.class);
                                ShapePath sub = new ShapePath();
                                try {
                                    // The ellipse is appended in axis-aligned bounds and then
                                    // mapped onto the shape's corners, as for arcs and pies.
                                    sub.appendEllipseBounds(new FloatRect(src.getOrigin().getX(), src.getOrigin().getY(), (float) src.getXDistance(), (float) src.getYDistance()));
                                    applyState(sub, src);
                                    shape.appendPath(sub, true);
                                } finally {
                                    sub.dispose();
                                }
                            } else if (TypeCheck.isInstance(effect, ShapeValue.class)) {
                                ShapeValue src = TypeCheck.castTo(effect, ShapeValue.class);
                                // Rectangles are not transformed: the four corners are passed in
                                // order top left, top right, bottom right, bottom left, so any
                                // rotation is already carried by the corner coordinates.
                                shape.appendPolygonPoints(CoordinateConverter.convertAll(new MutablePoint[]{src.getOrigin(), src.getXAxis(), src.getExtent(), src.getYAxis()}));
                            }
                        }
                    }
                    // Only enabled figures are finished; a disabled figure's shapes are still in
                    // the path, but it is left open.
                    if (chain.isEnabled()) {
                        shape.finishPath();
                    }
                }
                return shape;
            } catch (Throwable th) {
                shape.dispose();
                throw th;
            }
        } else {
            return null;
        }
    }

    // Maps the sub-path onto the shape's corners (top left, top right, bottom left)
    private static void applyState(ShapePath shape, CubicShape src) {
        // Three corners are enough to fix an affine transform, so the bottom-right corner is never
        // read. The matrix is disposed even if transforming throws.
        Transform2D transform = ArcBuilder.buildArc(src.getOrigin(), src.getXAxis(), src.getYAxis());
        try {
            shape.transform(transform);
        } finally {
            if (transform != null) {
                transform.dispose();
            }
        }
    }
}
