/*
 * Strokes a Java2D shape with a pen on the graphics held by a Graphics2DCanvas, choosing between a direct
 * draw, a masked per-pixel pattern copy, or filling outlines built by StrokeOutliner. draw2 is the
 * entry point: it folds the context and graphics transforms into one matrix, applies it to
 * geometry and brush itself, and leaves the graphics on the identity transform while drawing.
 * GraphicsState snapshots the graphics, context and brush transform before any change, and the
 * finally block restores them even when drawing throws. Every fill goes through transformShape,
 * which may shift shapes by half a pixel depending on the context's stroke and join styles.
 */
package app.canvas;

import app.geom.path.PatternPaint;
import app.geom.path.RenderState;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.geometry.shape.ShapeTriple;
import app.graphics.outline.ShapeState;
import app.graphics.outline.StrokeOutliner;
import app.graphics.outline.StrokeScale;
import psd.error.ArgumentNullException;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.List;

public class ShapeDrawer {
    /**
     * Offset applied to filled shapes when usesShapeTransform holds, shared by all calls on this
     * drawer.
     */
    private final AffineTransform halfPixelTransform = AffineTransform.getTranslateInstance(0.5, 0.5);
    private final Graphics2DCanvas context;

    public ShapeDrawer(Graphics2DCanvas context) {
        this.context = context;
    }

    private static void drawTransformed(Graphics2D graphics, AffineTransform m, Shape shape) {
        Shape transformed = shape;
        if (!m.isIdentity()) {
            transformed = m.createTransformedShape(shape);
        }
        graphics.draw(transformed);
    }

    /**
     * Divides a width by the transform's scale so the stroke keeps its look once m is applied; if
     * either axis scale is exactly 1 the width is returned unchanged.
     */
    private static float unscaleWidth(AffineTransform m, float width) {
        double scaleX = m.getScaleX();
        double scaleY = m.getScaleY();
        if (scaleX == 1 || scaleY == 1) {
            return width;
        }
        double determinant = m.getDeterminant();
        double avgScale = 0.0;
        // When the type mask test passes and the determinant is non-negative, the geometric mean
        // of the axis scales is used; otherwise the largest singular value of the 2x2 part is
        // used.
        if ((m.getType() & 36) != 0 && determinant >= 0.0) {
            avgScale = Math.sqrt(determinant);
        } else {
            double scaleX2 = m.getScaleX();
            double shearXT = m.getShearX();
            double shearYT = m.getShearY();
            double scaleY2 = m.getScaleY();
            double dd = (scaleX2 * scaleX2) + (shearYT * shearYT);
            double df = ((scaleX2 * shearXT) + (shearYT * scaleY2)) * 2.0;
            double dg = (shearXT * shearXT) + (scaleY2 * scaleY2);
            // Worked case: scale 2 on both axes with no shear gives dd = dg = 4 and df = 0, so
            // avgScale = sqrt(8 / 2) = 2 and a width of 1.5 becomes 0.75.
            avgScale = Math.sqrt((dd + dg + Math.sqrt((df * df) + ((dd - dg) * (dd - dg)))) / 2.0);
        }
        return (float) (width / avgScale);
    }

    private void fillShape(Shape shape) {
        Shape shape$ = transformShape(shape);
        this.context.getGraphics2D().fill(shape$);
    }

    /**
     * True only for stroke styles 4 or 2 combined with join styles 0, 3 or 1; then every filled
     * shape is moved by the half-pixel offset and draw2 merges outline pieces before filling.
     */
    private boolean usesShapeTransform() {
        return isSpecialCap() && (this.context.getJoinStyle() == 0 || this.context.getJoinStyle() == 3 || this.context.getJoinStyle() == 1);
    }

    private boolean isSpecialCap() {
        return this.context.getStrokeStyle() == 4 || this.context.getStrokeStyle() == 2;
    }

    private Shape transformShape(Shape shape) {
        return usesShapeTransform() ? this.halfPixelTransform.createTransformedShape(shape) : shape;
    }

    /**
     * Draws the shape into a mask bitmap and fills a second bitmap of the source image's size with
     * the pen's brush, then copies into the source image only the pixels where the mask is
     * non-zero.
     */
    private void fillPatternShape(Pen pen, Shape shape) {
        ShapePath polygon = ShapePath.fromShape(shape);
        float x = (float) polygon.getBounds2D().getMinX();
        float y = (float) polygon.getBounds2D().getMinY();
        int width = this.context.sourceImage.getWidth5();
        int height = this.context.sourceImage.getHeight4();
        Bitmap2 maskImage = new Bitmap2(width, height);
        RenderContext maskGraphics = RenderContext.of(maskImage);
        new RenderState(this.context, null, false).apply(maskGraphics);
        maskGraphics.drawPath(new Pen(ArgbColor.namedColor164()), polygon);
        Bitmap2 fillImage = new Bitmap2(width, height);
        RenderContext fillGraphics = RenderContext.of(fillImage);
        new RenderState(this.context, null, false).apply(fillGraphics);
        fillGraphics.fillIntRect(pen.getBrush(), new IntRect(Math.round(x), Math.round(y), Math.round(x) + width + 1, Math.round(y) + height + 1));
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (maskImage.getPixel(i, j).getValue() != 0) {
                    Graphics2DCanvas blockInfo = this.context;
                    AbstractImageWriter abstractImageWriter = blockInfo.sourceImage;
                    // Bitmap2 targets take the pixel directly; any other writer gets a one-pixel
                    // region copied through drawImage.
                    if (abstractImageWriter instanceof Bitmap2) {
                        ((Bitmap2) abstractImageWriter).setPixel(i, j, fillImage.getPixel(i, j));
                    } else {
                        blockInfo.drawImage(fillImage, new FloatRect(i, j, 1.0f, 1.0f), new FloatRect(i, j, 1.0f, 1.0f), fillGraphics.getWidth());
                    }
                }
            }
        }
    }

    /**
     * An iterator that is done at once means the shape has no segments, so there is nothing to
     * fill.
     */
    private static boolean isEmptyShape(Shape shape) {
        return shape.getPathIterator(null).isDone();
    }

    public void draw2(Pen pen, Shape shape) {
        if (pen == null) {
            throw new ArgumentNullException("Value of 'pen' cannot be null");
        }
        if (shape == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }
        Graphics2D context = this.context.getGraphics2D();
        TransformedPaint originalBrush = pen.getBrush();
        GraphicsState state = new GraphicsState(this.context, context, pen);
        try {
            this.context.getNormalizedMatrix();
            AffineTransform m = this.context.getAwtTransform();
            // preConcatenate applies the graphics transform after the context transform, so m maps
            // shape coordinates straight to device space.
            m.preConcatenate(context.getTransform());
            // The graphics is reset to identity because m is applied to shapes and brush
            // explicitly; leaving it would apply the transform twice.
            context.setTransform(Transform2D.IDENTITY.getTransform());
            if (!(originalBrush instanceof PatternPaint)) {
                Transform2D brushTransform = originalBrush.getTransform();
                // The brush transform is changed in place so its texture follows the geometry;
                // GraphicsState puts the saved transform back afterwards.
                brushTransform.append(Transform2D.wrap(m), 1);
                originalBrush.transformTo(brushTransform);
            }
            if (originalBrush instanceof SolidBrush) {
                Paint paint = originalBrush.createPaint();
                context.setPaint(paint);
            } else {
                context.setPaint(originalBrush);
            }
            boolean useDrawLines = false;
            if (!isSpecialCap()) {
                AffineTransform m2 = new AffineTransform(pen.getTransform().getTransform());
                m2.concatenate(m);
                float miterLengthScalar = unscaleWidth(m2, 1.5f);
                // Simple drawing is allowed only for undashed pens whose width is at most 1.5
                // after unscaling, or when unscaling yields NaN.
                useDrawLines = (pen.getWidth() <= miterLengthScalar || Float.isNaN(miterLengthScalar)) && pen.getDashStyle() == 0;
            }
            // A plain solid pen without caps, compounds, dashes or a usable pen transform is drawn
            // directly by Graphics2D.
            if (useDrawLines && (pen.getBrush() instanceof SolidBrush) && !pen.isCompound() && pen.getDashStyle() == 0 && pen.getStartCap() == 0 && pen.getEndCap() == 0 && pen.getTransform().isSingular()) {
                drawTransformed(context, m, shape);
            } else if (useDrawLines && ((pen.getBrush() instanceof TextureBrush) || (pen.getBrush() instanceof PatternPaint)) && !pen.isCompound() && pen.getDashStyle() == 0 && pen.getStartCap() == 0 && pen.getEndCap() == 0 && pen.getTransform().isSingular()) {
                fillPatternShape(pen, shape);
            } else {
                // All other cases are outlined: StrokeOutliner turns the stroke into filled areas
                // using a pen width scaled against m.
                StrokeScale scale = new StrokeScale(pen, unscaleWidth(m, 1.0f));
                ShapeState state2 = new ShapeState();
                state2.setShape(shape);
                state2.setScale(scale);
                state2.setTransform(m);
                state2.setClosed(useDrawLines);
                Pen actual = scale.getTarget();
                boolean miterAdjust2 = (actual.getLineJoin() == 2 || actual.getLineJoin() == 3) && actual.getDashStyle() == 5;
                StrokeOutliner outliner = new StrokeOutliner(state2);
                List<ShapeTriple> shapeStruct = outliner.getResult().getShapes();
                if (miterAdjust2) {
                    // Outlines with too many path segments fall back to a plain stroke
                    int cnt = 0;
                    for (ShapeTriple area : shapeStruct) {
                        // Counting stops at 150000 so a huge outline is not walked in full just to
                        // reach the limit.
                        for (PathIterator it = area.hitArea.getPathIterator(null); !it.isDone() && cnt <= 150000; it.next()) {
                            cnt++;
                        }
                    }
                    if (cnt > 150000) {
                        context.setPaint(originalBrush.createPaint());
                        drawTransformed(context, m, shape);
                        return;
                    }
                }
                for (ShapeTriple area2 : shapeStruct) {
                    // In the simple case the hit area is stroked and the other two parts filled,
                    // each passed through transformShape.
                    if (useDrawLines) {
                        Shape polygon = transformShape(area2.hitArea);
                        this.context.getGraphics2D().draw(polygon);
                        fillShape(area2.bounds);
                        fillShape(area2.outline);
                    } else if (!isEmptyShape(area2.bounds) || !isEmptyShape(area2.outline)) {
                        if (usesShapeTransform()) {
                            // Under the half-pixel offset the three parts are merged into one Area
                            // before filling, so overlaps are painted once.
                            Area total = new Area(area2.hitArea);
                            total.add(new Area(area2.bounds));
                            total.add(new Area(area2.outline));
                            fillShape(total);
                        } else {
                            fillShape(area2.hitArea);
                            fillShape(area2.bounds);
                            fillShape(area2.outline);
                        }
                    } else {
                        fillShape(area2.hitArea);
                    }
                }
            }
        } finally {
            // Runs on every exit, including the early return after the segment-count fallback.
            state.restore(this.context, context, pen);
        }
    }

    /**
     * Snapshot of the graphics transform, paint, clip and stroke, the context transform and the
     * brush transform, taken before draw2 changes any of them.
     */
    static final class GraphicsState {
        private AffineTransform savedTransform;
        private Paint savedPaint;
        private Shape savedClip;
        private Stroke savedStroke;
        private Transform2D savedStateTransform;
        private Transform2D savedHints;

        GraphicsState(RenderContext context, Graphics2D graphics, Pen pen) {
            this.savedTransform = graphics.getTransform();
            this.savedPaint = graphics.getPaint();
            this.savedClip = graphics.getClip();
            this.savedStroke = graphics.getStroke();
            this.savedStateTransform = context.getTransformCopy();
            this.savedHints = pen.getBrush().getTransform();
        }

        /**
         * Restores in the same order it saved; the context transform is put back through
         * concatenate2 and the brush through transformTo.
         */
        public final void restore(RenderContext context, Graphics2D graphics, Pen pen) {
            graphics.setTransform(this.savedTransform);
            graphics.setPaint(this.savedPaint);
            graphics.setClip(this.savedClip);
            graphics.setStroke(this.savedStroke);
            context.concatenate2(this.savedStateTransform);
            pen.getBrush().transformTo(this.savedHints);
        }
    }
}
