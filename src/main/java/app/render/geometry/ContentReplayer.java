/*
 * Converts an engine Path into a drawable ShapePath by walking each figure and each
 * active shape in it, and appending matching geometry according to the shape's runtime type.
 * Curves, segments, polygons and rectangles are appended straight from their points. Text, arcs,
 * pies and ellipses are first built in a temporary sub-path from their top-left corner and size,
 * then mapped onto the shape's corners by applyState, and then merged in. The result is a new path
 * the caller owns and must dispose; on any failure the partly built path is disposed instead.
 */
package app.render.geometry;

import sdk.imaging.engine.render.internal.impl.drawing.DrawingFont;
import app.canvas.FloatRect;
import app.geom.path.ShapePath;
import sdk.imaging.engine.render.internal.impl.paths.TransformMatrix;
import sdk.imaging.engine.render.internal.impl.support.MatrixFactory;
import app.arrays.TypeCheck;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import sdk.imaging.engine.render.model.PathPoint;
import sdk.imaging.engine.render.model.PathSegment;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Effect;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import sdk.imaging.engine.render.segments.BezierSegment;
import sdk.imaging.engine.render.shapes.ArcShape;
import sdk.imaging.engine.render.shapes.CurveShape;
import sdk.imaging.engine.render.shapes.EllipseShape;
import sdk.imaging.engine.render.shapes.PieShape;
import sdk.imaging.engine.render.shapes.PolygonShape;
import sdk.imaging.engine.render.shapes.RectangleShape;
import sdk.imaging.engine.render.shapes.RectangularShape;
import sdk.imaging.engine.render.shapes.SegmentedShape;
import sdk.imaging.engine.render.shapes.TextShape;
import sdk.imaging.engine.text.TextSupport;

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
                            if (TypeCheck.isInstance(effect, CurveShape.class)) {
                                CurveShape floatValue = TypeCheck.castTo(effect, CurveShape.class);
                                if (floatValue.isClosed()) {
                                    // The shape's tension is passed through unchanged, and closed
                                    // and open curves use different append calls.
                                    shape.appendClosedCardinalPoints(PointConverter.toPoints(floatValue.getPoints()), floatValue.getTension());
                                } else {
                                    shape.appendCardinalPoints(PointConverter.toPoints(floatValue.getPoints()), floatValue.getTension());
                                }
                            } else if (TypeCheck.isInstance(effect, SegmentedShape.class)) {
                                // Segments are appended one by one: a Bezier segment uses all four
                                // of its points, and any other segment becomes a straight line
                                // using only its start and end points.
                                for (PathSegment segment : TypeCheck.castTo(effect, SegmentedShape.class).getSegments()) {
                                    if (TypeCheck.isInstance(segment, BezierSegment.class)) {
                                        BezierSegment pair = TypeCheck.castTo(segment, BezierSegment.class);
                                        shape.appendCubicCurve(PointConverter.toPoint(pair.getStartPoint()), PointConverter.toPoint(pair.getFirstControlPoint()), PointConverter.toPoint(pair.getSecondControlPoint()), PointConverter.toPoint(pair.getEndPoint()));
                                    } else {
                                        shape.appendLinePoints(PointConverter.toPoint(segment.getStartPoint()), PointConverter.toPoint(segment.getEndPoint()));
                                    }
                                }
                            } else if (TypeCheck.isInstance(effect, PolygonShape.class)) {
                                PolygonShape pointArray = TypeCheck.castTo(effect, PolygonShape.class);
                                // A closed shape becomes a polygon and an open one a polyline,
                                // built from the same point list.
                                if (pointArray.isClosed()) {
                                    shape.appendPolygonPoints(PointConverter.toPoints(pointArray.getPoints()));
                                } else {
                                    shape.appendPolylinePoints(PointConverter.toPoints(pointArray.getPoints()));
                                }
                            } else if (TypeCheck.isInstance(effect, TextShape.class)) {
                                TextShape glyphPath = TypeCheck.castTo(effect, TextShape.class);
                                // Width and height are cast to float; only the top-left corner is
                                // used here, and the other corners take effect through applyState.
                                FloatRect bounds = new FloatRect(glyphPath.getTopLeft().getX(), glyphPath.getTopLeft().getY(), (float) glyphPath.getWidth(), (float) glyphPath.getHeight());
                                // The converted font is disposed in the outer finally, after the
                                // sub-path is gone, even if layout fails.
                                DrawingFont pen = FontConverter.toMetricsFull(glyphPath.getFont());
                                try {
                                    ShapePath sub = new ShapePath();
                                    try {
                                        // Text is laid out inside the axis-aligned bounds first,
                                        // and only then transformed, so a rotated or skewed box
                                        // still gets text fitted to its width and height.
                                        sub.appendTextInBounds(glyphPath.getText(), pen.getFontName(), pen.getFontSize(), pen.getFontStyle(), bounds, TextSupport.concatObjects(glyphPath.getTextFormat()));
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
                            } else if (TypeCheck.isInstance(effect, ArcShape.class)) {
                                ArcShape src = TypeCheck.castTo(effect, ArcShape.class);
                                ShapePath sub = new ShapePath();
                                try {
                                    // The arc's bounds come from its top-left corner and size; its
                                    // corners are applied afterwards through applyState.
                                    FloatRect floatValue = new FloatRect(src.getTopLeft().getX(), src.getTopLeft().getY(), (float) src.getWidth(), (float) src.getHeight());
                                    sub.resetFirstSegment();
                                    // Both angle arguments are passed as zero.
                                    sub.appendArcInBounds(floatValue, 0.0f, 0.0f);
                                    applyState(sub, src);
                                    shape.appendPath(sub, true);
                                } finally {
                                    sub.dispose();
                                }
                            } else if (TypeCheck.isInstance(effect, PieShape.class)) {
                                PieShape src = TypeCheck.castTo(effect, PieShape.class);
                                ShapePath sub = new ShapePath();
                                try {
                                    // Like the arc, the pie is built from its top-left corner and
                                    // size with zero angle arguments, then transformed to its
                                    // corners.
                                    sub.appendEllipseBoundsPie(src.getTopLeft().getX(), src.getTopLeft().getY(), (float) src.getWidth(), (float) src.getHeight(), 0.0f, 0.0f);
                                    applyState(sub, src);
                                    shape.appendPath(sub, true);
                                } finally {
                                    sub.dispose();
                                }
                            } else if (TypeCheck.isInstance(effect, EllipseShape.class)) {
                                EllipseShape src = TypeCheck.castTo(effect, EllipseShape.class);
                                ShapePath sub = new ShapePath();
                                try {
                                    // The ellipse is appended in axis-aligned bounds and then
                                    // mapped onto the shape's corners, as for arcs and pies.
                                    sub.appendEllipseBounds(new FloatRect(src.getTopLeft().getX(), src.getTopLeft().getY(), (float) src.getWidth(), (float) src.getHeight()));
                                    applyState(sub, src);
                                    shape.appendPath(sub, true);
                                } finally {
                                    sub.dispose();
                                }
                            } else if (TypeCheck.isInstance(effect, RectangleShape.class)) {
                                RectangleShape src = TypeCheck.castTo(effect, RectangleShape.class);
                                // Rectangles are not transformed: the four corners are passed in
                                // order top left, top right, bottom right, bottom left, so any
                                // rotation is already carried by the corner coordinates.
                                shape.appendPolygonPoints(PointConverter.toPoints(new PathPoint[]{src.getTopLeft(), src.getTopRight(), src.getBottomRight(), src.getBottomLeft()}));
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
    private static void applyState(ShapePath shape, RectangularShape src) {
        // Three corners are enough to fix an affine transform, so the bottom-right corner is never
        // read. The matrix is disposed even if transforming throws.
        TransformMatrix transform = MatrixFactory.buildArc(src.getTopLeft(), src.getTopRight(), src.getBottomLeft());
        try {
            shape.transform(transform);
        } finally {
            if (transform != null) {
                transform.dispose();
            }
        }
    }
}
