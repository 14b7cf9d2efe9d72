/*
 * Fills a shape on a `Graphics2DCanvas` using a `TransformedPaint`. `paint` first tries
 * `paintOversized`; it handles very large paths under a near-zero scale by shrinking them and
 * re-entering `paintBrush`. Otherwise it calls `paintBrush` directly. `paintBrush` saves the clip,
 * the paint transform and the canvas matrix, and builds a device-space shape. It then calls
 * `paintShape` with fill only and restores everything in a `finally`. `paintShape` adapts the
 * paint transform, sets the `Graphics2D` paint, optionally rounds gradient geometry, and draws or
 * fills.
 */
package app.canvas;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import psd.error.ArgumentNullException;
import app.geom.path.ShapePath;
import app.geom.transform.TransformUtils;
import app.geom.path.LinearGradientPaint;
import app.geom.path.Transform2D;
import app.geom.path.MultipleGradientPaint;
import app.geom.path.PathData;
import app.geom.path.PatternPaint;

final class ShapePainter
{
    /**
     * Shifts a filled shape by half a unit on both axes; `paintShape` uses it only for certain
     * join and stroke style combinations.
     */
    private final AffineTransform halfPixelOffset = AffineTransform.getTranslateInstance(0.5, 0.5);
    /**
     * Source of the `Graphics2D`, the matrix, the clip and the style state that every painting
     * step reads and restores.
     */
    private final Graphics2DCanvas context;
    
    public ShapePainter(final Graphics2DCanvas context) {
        this.context = context;
    }
    
    /**
     * Always normalizes the shape, but creates a transformed copy only for a non-null,
     * non-identity transform.
     */
    private static Shape transformShape(Shape shape, final AffineTransform transform) {
        shape = ColorSpaces.normalizeShape(shape);
        if (transform != null && !transform.isIdentity()) {
            return transform.createTransformedShape(shape);
        }
        return shape;
    }
    
    // Paths wider or higher than 8000 units under a near-zero scale are painted at 1/100 of their size.
    private boolean paintOversized(final TransformedPaint transformedPaint, final ShapePath path) {
        // Returning false tells `paint` to fall back to an ordinary `paintBrush` call.
        if (path == null || transformedPaint == null) {
            return false;
        }
        final Rectangle2D bounds = path.getBounds2D();
        if (!(bounds.getWidth() > 8000.0 || bounds.getHeight() > 8000.0)) {
            return false;
        }
        // The path must also be under a tiny canvas scale: either axis factor below 2e-4 in
        // magnitude.
        final float[] scale = TransformUtils.basisOf(Transform2D.fromAffineTransform(this.context.getAwtTransform()));
        if (!(Math.abs(scale[0]) < 2.0E-4f || Math.abs(scale[1]) < 2.0E-4f)) {
            return false;
        }
        // Scaling happens on the result of `deepClone`, not on the caller's path.
        final ShapePath path2 = (ShapePath) path.copy();
        final Transform2D savedMatrix = this.context.getTransformCopy();
        try {
            // For example, a path 12000 units wide becomes 120 units wide here.
            path2.transform(new Transform2D(0.01f, 0.0f, 0.0f, 0.01f, 0.0f, 0.0f));
            this.context.scale(100.0f, 100.0f);
            final Transform2D transform = transformedPaint.getTransform();
            final Transform2D copy = transform.copy();
            // The paint transform is shrunk by the same 0.01 so the paint keeps its position
            // relative to the shrunken path; `copy` puts the original back afterwards.
            transform.scale(0.01f, 0.01f);
            try {
                transformedPaint.transformTo(transform);
                this.paintBrush(transformedPaint, path2.getBuffer());
            }
            finally {
                transformedPaint.transformTo(copy);
            }
        }
        finally {
            // Hands the matrix captured before the scale back to the canvas through
            // `concatenate2`, even if painting throws.
            this.context.concatenate2(savedMatrix);
        }
        return true;
    }
    
    /**
     * `b` draws the outline and `b2` fills; `paintBrush` always passes false and true.
     */
    private void paintShape(final TransformedPaint source, Shape buffer, final boolean b, final boolean b2) {
        Transform2D transform = null;
        try {
            // Solid and pattern paints keep their transform. Other paints get the canvas state
            // matrix prepended only when it is non-singular, and the old transform is kept for the
            // `finally`.
            if (!(source instanceof SolidBrush) && !(source instanceof PatternPaint) && !this.context.stateMatrix.isSingular()) {
                transform = source.getTransform();
                source.prependTransform(this.context.stateMatrix);
            }
            if (!(source instanceof SolidBrush) && !(source instanceof PatternPaint)) {
                // The adjusted transform is used only when invertible, so a degenerate result
                // never replaces a usable one.
                final Transform2D adjusted = Transform2D.fromAffineTransform(ColorSpaces.getDeviceTransform(source.getTransform().toAffineTransform(), this.context.getWidth(), this.context.getDashPhase()));
                if (adjusted.isInvertible()) {
                    source.transformTo(adjusted);
                }
            }
            if (source instanceof SolidBrush) {
                this.context.getGraphics2D().setPaint(source.createPaint());
            }
            else {
                this.context.getGraphics2D().setPaint(source);
            }
            // Gradient paths are rounded to whole coordinates; for example, (10.4, 7.6) becomes
            // (10, 8).
            if (source instanceof MultipleGradientPaint) {
                final PathData pathData = ShapePath.fromShape(buffer).getPathData();
                final FloatPoint[] points = pathData.getPoints();
                for (final FloatPoint point : points) {
                    point.setX(Math.round(point.getX()));
                    point.setY(Math.round(point.getY()));
                }
                buffer = new ShapePath(points, pathData.getVerbs()).getBuffer();
            }
            if (b) {
                this.context.getGraphics2D().draw(buffer);
            }
            if (b2) {
                final int joinStyle = this.context.getJoinStyle();
                final int strokeStyle = this.context.getStrokeStyle();
                Shape transformedShape = buffer;
                // Only join styles 0, 1 or 3 combined with stroke style 2 or 4 get the half-unit
                // shift; for example, a corner at (10, 10) is filled at (10.5, 10.5).
                if ((joinStyle == 0 || joinStyle == 3 || joinStyle == 1) && (strokeStyle == 4 || strokeStyle == 2)) {
                    transformedShape = this.halfPixelOffset.createTransformedShape(buffer);
                }
                this.context.getGraphics2D().fill(transformedShape);
            }
        }
        finally {
            // `transform` is non-null only when the state matrix was prepended above, and then it
            // is always put back, even if the fill throws.
            if (transform != null) {
                source.transformTo(transform);
            }
        }
    }
    
    /**
     * Throws `ArgumentNullException` for a null paint or shape before any canvas state is touched.
     */
    final void paintBrush(final TransformedPaint source, final Shape shape) {
        if (source == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }
        if (shape == null) {
            throw new ArgumentNullException("Value of 'shape' cannot be null");
        }
        // The clip, paint transform and canvas matrix are captured before `applyClip` so the
        // `finally` below can restore them.
        final Shape clip = this.context.getGraphics2D().getClip();
        final Transform2D transform = source.getTransform();
        Shape target = ColorSpaces.normalizeShape(shape);
        final Transform2D savedMatrix = this.context.getTransformCopy();
        this.context.getNormalizedMatrix();
        AffineTransform transform2 = null;
        AffineTransform awtTransform;
        // With simple rendering, the `Graphics2D` transform is folded into the canvas transform.
        // The clone keeps the object returned by `getAwtTransform` unchanged by `preConcatenate`.
        if (this.context.isSimpleRendering()) {
            transform2 = this.context.getGraphics2D().getTransform();
            awtTransform = this.context.getAwtTransform();
            if (!transform2.isIdentity()) {
                awtTransform = (AffineTransform)awtTransform.clone();
                awtTransform.preConcatenate(transform2);
            }
            final Rectangle2D bounds2D = target.getBounds2D();
            final int n = (int)bounds2D.getX();
            final int n2 = (int)bounds2D.getY();
            final float left = n;
            Float.compare((float)bounds2D.getX(), left);
            final float top = n2;
            Float.compare((float)bounds2D.getY(), top);
            if (awtTransform.isIdentity() && source instanceof SolidBrush) {
                if (this.context.getStrokeStyle() != 4) {
                    this.context.getStrokeStyle();
                }
            }
            else if (source instanceof LinearGradientPaint && !((LinearGradientPaint)source).isRelative()) {
                // For non-device width units, the path is scaled by 1/n3, mapped by the canvas
                // matrix, ceiling-snapped, mapped back by the inverse, and scaled by n3. For
                // example, ignoring the matrix with n3 = 2, x = 5 becomes 2.5, then 3, then 6.
                if (!ColorSpaces.isDeviceUnit(this.context.getWidth())) {
                    final float n3 = (float)ColorSpaces.convertUnits(1, this.context.getWidth(), 1.0);
                    final ShapePath path = ShapePath.fromShape(target);
                    path.transform(new Transform2D(1.0f / n3, 0.0f, 0.0f, 1.0f / n3, 0.0f, 0.0f));
                    if (this.context.getTransformCopy().isInvertible()) {
                        path.transform(this.context.getTransformCopy());
                    }
                    final FloatPoint[] points = path.getPoints();
                    final byte[] types = path.getTypes();
                    // Snap every point up to the next whole unit.
                    for (int i = 0; i < types.length; ++i) {
                        points[i] = new FloatPoint((float)Math.ceil(points[i].getX()), (float)Math.ceil(points[i].getY()));
                    }
                    final ShapePath path2 = new ShapePath(points, types);
                    if (this.context.getTransformCopy().isInvertible()) {
                        final Transform2D inverse = this.context.getTransformCopy();
                        inverse.invert();
                        path2.transform(inverse);
                    }
                    path2.transform(new Transform2D(n3, 0.0f, 0.0f, n3, 0.0f, 0.0f));
                    target = ColorSpaces.normalizeShape(path2.getBuffer());
                }
                // A non-integral bounds origin is moved to the nearest whole position. For
                // example, x = 3.3 gives n4 = -0.3 and y = 4.6 gives n5 = 0.4. This happens only
                // under an identity transform, so dividing by the scale leaves the offsets
                // unchanged.
                final boolean b2 = bounds2D.getX() != left || bounds2D.getY() != top;
                final double n4 = Math.round(bounds2D.getX()) - bounds2D.getX();
                final double n5 = Math.round(bounds2D.getY()) - bounds2D.getY();
                if (b2 && awtTransform.isIdentity()) {
                    target = AffineTransform.getTranslateInstance(n4 / awtTransform.getScaleX(), n5 / awtTransform.getScaleY()).createTransformedShape(target);
                }
            }
            target = transformShape(target, awtTransform);
        }
        else {
            // Without simple rendering, only the canvas transform is applied and the `Graphics2D`
            // transform stays as it is.
            awtTransform = this.context.getAwtTransform();
            if (!awtTransform.isIdentity()) {
                target = awtTransform.createTransformedShape(target);
            }
            if (source instanceof TextureBrush) {
                final TextureBrush textureBrush = (TextureBrush)source;
                // Texture alignment changes only when wrap mode 4 and join style 4 coincide.
                if (textureBrush.getWrapMode() == 4 && this.context.getJoinStyle() == 4) {
                    textureBrush.setAlignment(this.context.getJoinStyle());
                }
            }
        }
        this.context.getAwtTransform();
        // `transform2` is set only in simple rendering. The shape is already in device space, so
        // the `Graphics2D` transform is reset to identity to avoid applying it twice.
        if (transform2 != null) {
            this.context.getGraphics2D().setTransform(Transform2D.IDENTITY.toAffineTransform());
        }
        try {
            this.paintShape(source, target, false, true);
        }
        finally {
            if (transform2 != null) {
                this.context.getGraphics2D().setTransform(transform2);
            }
            if (savedMatrix != null) {
                this.context.concatenate2(savedMatrix);
            }
            this.context.getGraphics2D().setClip(clip);
            // The paint transform is restored only when painting left it different from the value
            // captured on entry.
            if (transform != null && !transform.equals(source.getTransform())) {
                source.transformTo(transform);
            }
        }
    }
    
    /**
     * Public entry point; at most one of the two painting routes runs per call.
     */
    public final void paint(final TransformedPaint transformedPaint, final ShapePath path) {
        if (!this.paintOversized(transformedPaint, path)) {
            this.paintBrush(transformedPaint, path.getBuffer());
        }
    }
}
