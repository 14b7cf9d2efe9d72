/*
 * Turns paint objects into PDF pattern objects and writes their dictionary entries. The
 * constructor builds a ResourceManager for the pattern's own resources, a ContentRenderer drawing into it, and a copy of the
 * settings' base matrix. The static create method picks a path by paint kind. Kinds 1 and 2 become
 * TilingPattern instances. Kinds 4 and 3 are drawn into a bitmap whose encoded bytes become a
 * FontProgram style with a placement matrix, which is registered through the document info's
 * enterStyle. Subclasses supply getMatrix, and writeMatrix combines it with the stored base
 * matrix.
 */
package pdf.writer;

import app.array2.MathOps;
import app.canvas.BitmapImage;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.Bitmap2;
import app.canvas.RenderContext;
import app.chart.layout.PathRenderer;
import app.file.ByteSink;
import app.geom.path.LinearGradientPaint;
import app.geom.path.MultipleGradientPaint;
import app.geom.path.Transform2D;
import app.image.metafile.ConverterOptions;
import app.raster.AffineTransforms;
import app.raster.MapEntry;
import canvas.model.Units;
import app.arrays.TypeUtil;
import drawing.paint.ColorScheme;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint2;
import drawing.paint.Matrix;
import drawing.paint.Outline;
import drawing.paint.Paint2;
import drawing.paint.StyledBase;
import psd.error.NotSupportedException;

abstract class BlockInfo extends ContentStream {

    protected ResourceManager image;
    /**
     * Built over the same ResourceManager held in image and over this object, so drawing through
     * the renderer fills that content.
     */
    protected ContentRenderer renderer;
    /**
     * Base matrix from the cache settings, taken once at construction; writeMatrix multiplies
     * subclass matrices by it.
     */
    private final Matrix matrix;

    BlockInfo(DocumentContext context) {
        super(context);
        image = new ResourceManager(context);
        renderer = new ContentRenderer(context, image, this);
        matrix = context.getCache().getState().getCtm().copy();
    }

    /**
     * Returns a TilingPattern or the result of enterStyle, and throws NotSupportedException for
     * any other kind; the matrix argument is only read in the kind 4 path.
     */
    static BlockInfo create(Paint2 paint, DocumentContext context, Matrix matrix) {
        switch (paint.getKind()) {
            case 1: {
                return new TilingPattern(context, (GradientPaint2) paint);
            }
            case 2: {
                return new TilingPattern(context, (FontProgram) paint);
            }
            case 4: {
                ColorScheme gradientBrush = (ColorScheme) paint;

                // The bounds of the owner's outline size the bitmap.
                FloatRect bounds = new PathRenderer().computeBounds(gradientBrush.getOwner()).copyRect();

                if (matrix != null) {
                    // Both scales must exceed 1 in magnitude: scales 2 and 3 apply the matrix to
                    // the owner and the primary value, while 2 and 0.5 drop it.
                    if (MathOps.absFloat(matrix.getScaleX()) > 1 && MathOps.absFloat(matrix.getScaleY()) > 1) {
                        gradientBrush.getOwner().applyStyle(matrix);
                        gradientBrush.bindPrimary(matrix.transformPoint(gradientBrush.getPrimary()));

                    } else {
                        // small scale: the pattern is emitted without the matrix
                        matrix = null;
                    }
                }

                // Sizes are rounded half-even, so a width of 10.5 gives 10 pixels and 11.5 gives
                // 12.
                Bitmap2 image = new BitmapImage(
                        TypeUtil.toInt(MathOps.roundHalfEven(bounds.getWidth())),
                        TypeUtil.toInt(MathOps.roundHalfEven(bounds.getHeight())));

                try {
                    RenderContext renderer = RenderContext.of(image);
                    try {
                        MultipleGradientPaint value = (MultipleGradientPaint) MapEntry.leaf((gradientBrush));
                        try {
                            ByteSink output = new ByteSink();
                            try {
                                // The colors matrix is read before the transform reset below and
                                // later becomes the style's placement matrix.
                                Matrix m = gradientBrush.getTransform();
                                // An identity transform draws the gradient in raster space; its
                                // placement is carried by m instead.
                                value.setTransform2(new Transform2D());
                                renderer.translate(-bounds.getX(), -bounds.getY());
                                renderer.fillRect(value, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

                                // The encoded bitmap bytes become the content of the FontProgram
                                // style.
                                image.writeTo(output, ConverterOptions.getDefault());
                                byte[] content = output.toByteArray();

                                StyledBase style = new FontProgram(content);
                                // Shifting by the bounds origin places the bitmap back where the
                                // shape's bounds lie.
                                m.translate(bounds.getX(), bounds.getY());
                                style.setParameters(m);
                                style.setCount(value.getWrapMode());

                                if (matrix != null) {
                                    // undo the scaling applied to the gradient
                                    Transform2D inverse = AffineTransforms.toMatrix(matrix);
                                    inverse.invert();
                                    style.getParameters().multiply(AffineTransforms.toAffine(inverse), 1);
                                }

                                // Matrix is null here when none was given or the scale was too
                                // small.
                                return context.getDocumentInfo().getShadingResource(style, matrix);
                            } finally {
                                // Resources are released in reverse order of creation, whether the
                                // method returns or throws.
                                output.dispose();
                            }
                        } finally {
                            if (value != null) {
                                value.dispose();
                            }
                        }
                    } finally {
                        renderer.dispose();
                    }
                } finally {
                    image.dispose();
                }
            }
            case 3: {
                Outline strokeBrush = (Outline) paint;
                // Bounds and transform are kept so the paint can be restored once the raster is
                // built.
                FloatRect bounds = strokeBrush.getConverter().copyRect();
                Matrix transform = strokeBrush.getTransform();
                FloatRect rect;

                float strokeScaleX = 1;
                float strokeScaleY = 1;

                // cap the raster at 262144 pixels
                if (bounds.getWidth() * bounds.getHeight() > 256 * 1024) {
                    // Example: bounds of 1024 by 512 hold 524288 pixels, so ratio is the square
                    // root of 0.5, about 0.7071, and the rect becomes 725 by 363 after ceiling.
                    float ratio = (float) MathOps.sqrt((1024*256f) / bounds.getWidth()/bounds.getHeight());
                    rect = new FloatRect((float) MathOps.floor(bounds.getX() * ratio), (float) MathOps.floor(bounds.getY() * ratio), (float) MathOps.ceil(bounds.getWidth() * ratio), (float) MathOps.ceil(bounds.getHeight() * ratio));
                    strokeScaleX = strokeScaleY = ratio;
                } else {
                    // Origin is floored and size ceiled, so x 10.2 and width 5.5 give x 10 and
                    // width 6.
                    rect = new FloatRect((float) MathOps.floor(bounds.getX()), (float) MathOps.floor(bounds.getY()), (float) MathOps.ceil(bounds.getWidth()), (float) MathOps.ceil(bounds.getHeight()));

                    // Width is saved here and restored after the trial conversion.
                    double lineWidth = strokeBrush.getWidth();
                    if (strokeBrush.getWidth() % 90 != 0) {
                        strokeBrush.setWidth(0);
                    }

                    LinearGradientPaint target = (LinearGradientPaint) MapEntry.leaf((strokeBrush));
                    try {
                        // The rect's top edge is measured before and after the gradient transform.
                        FloatPoint[] points = {new FloatPoint(rect.getMinX(), rect.getMinY()), new FloatPoint(rect.getMaxX(), rect.getMinY())};

                        // length of the top edge before and after the gradient transform
                        double max = distance(points[0].duplicate(), points[1].duplicate());
                        // Points are transformed in place, so the second distance is the
                        // transformed length.
                        target.getTransform().transformPoints(points);
                        double min = distance(points[0].duplicate(), points[1].duplicate());

                        // When the transform lengthens the edge, the raster widens to that length
                        // and strokeScaleX shrinks: a width of 100 stretched to 200 gives a rect
                        // 200 wide and strokeScaleX 0.5.
                        if (max < min) {
                            rect = new FloatRect((float) MathOps.floor(bounds.getX()), (float) MathOps.floor(bounds.getY()), (float) MathOps.ceil(min), (float) MathOps.ceil(bounds.getHeight()));
                            strokeScaleX = bounds.getWidth()/rect.getWidth();
                        }
                    } finally {
                        if (target != null) {
                            target.dispose();
                        }
                    }
                    strokeBrush.setWidth(lineWidth);
                }

                // The converter gets the raster rect so the converted paint is built for that
                // area; the original bounds are put back before returning.
                strokeBrush.copyConverterInto(rect.copyRect());

                // The rect's sizes are whole numbers here, so the cast keeps them as they are.
                Bitmap2 raster = new BitmapImage(TypeUtil.castToInt(rect.getWidth()), TypeUtil.castToInt(rect.getHeight()));
                try {
                    RenderContext canvas = RenderContext.of(raster);
                    try {
                        LinearGradientPaint target = (LinearGradientPaint) MapEntry.leaf(strokeBrush);
                        try {
                            ByteSink output = new ByteSink();
                            try {
                                // The gradient transform is taken before it is reset, so the
                                // raster draws in pixel space and m carries the placement.
                                Matrix m = AffineTransforms.toAffine(target.getTransform());
                                target.setTransform(new Transform2D());
                                canvas.fillRect(target, 0, 0, raster.getWidth(), raster.getHeight());

                                raster.writeTo(output, ConverterOptions.getDefault());

                                byte[] content = output.toByteArray();

                                StyledBase style = new FontProgram(content);

                                // Maps raster pixels back to paint space: shift by the rect
                                // origin, undo the shrink, then shift by the negated bounds
                                // origin; with ratio 0.7071 the scale is about 1.414, stretching
                                // 725 pixels back to about 1024 units.
                                m.translateBy(rect.getX(), rect.getY(), 1);
                                m.scaleBy(1/strokeScaleX, 1/strokeScaleY, 1);
                                m.translateBy(-bounds.getX(), -bounds.getY(), 1);
                                style.setParameters(m);

                                // Restores the transform and converter so the paint leaves this
                                // method as it came in.
                                strokeBrush.setTransform(transform);
                                strokeBrush.copyConverterInto(bounds.copyRect());

                                // No matrix is passed, since the scaling is already folded into
                                // the style parameters.
                                return context.getDocumentInfo().getShadingResource(style, null);
                            } finally {
                                output.dispose();
                            }
                        } finally {
                            if (target != null) {
                                target.dispose();
                            }
                        }
                    } finally {
                        canvas.dispose();
                    }
                } finally {
                    raster.dispose();
                }
            }
        }
        throw new NotSupportedException("Unsupported brush type.");
    }

    /**
     * Euclidean distance between the two points, in double precision.
     */
    private static double distance(FloatPoint p1, FloatPoint p2) {
        double dx = p1.getX() - p2.getX();
        double dy = p1.getY() - p2.getY();
        return MathOps.sqrt(dx * dx + dy * dy);
    }

    @Override
    final int resourceType() {
        return 2;
    }

    protected abstract Matrix getMatrix();

    /**
     * With no subclass matrix the pattern is scaled by the size of one pixel in points; otherwise
     * a copy of the subclass matrix is multiplied by the stored base matrix, leaving the subclass
     * matrix itself unchanged.
     */
    final void writeMatrix(PdfWriter fileWriter) {
        Matrix m;

        if (getMatrix() == null) {
            float size = (float)Units.pixelsToPoints(1);
            m = new Matrix(size, 0, 0, size, 0, 0);
        } else {
            m = getMatrix().copy();
            m.multiply(matrix, 1);
        }
        fileWriter.writeNamedBox("/Matrix", m);
    }

    @Override
    void writeExtras(PdfWriter fileWriter) {
        fileWriter.writeNameValue("/Type", "/Pattern");
        fileWriter.writeNameInt("/PatternType", 1);
    }
}
