/*
 * Draws a scene tree onto a RenderContext by visiting its nodes. render() and renderFitted() set
 * up the context and start the traversal. Paths from glyph and path groups are built by a shared
 * CurveSegmentHandler, then filled and stroked, while text and embedded images are drawn directly.
 * Each node's transform and clip are handled in pairs: applyBeforePaint pushes the context's
 * current state onto two stacks and applyAfterPaint pops it back. Every start visit that calls the
 * first must therefore be matched by an end visit that calls the second, in nested LIFO order.
 */
package app.geometry.path;

import app.collections.ObjectStack;
import app.raster.AffineTransforms;
import app.raster.EncoderConfigurer;
import app.raster.MapEntry;
import app.raster.FontFactory;
import app.raster.ProfileCache;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.ArgumentNullException;
import image.bitmap.meta.NormalizedRect;
import app.canvas.AbstractImageWriter;
import app.canvas.TransformedPaint;
import app.canvas.DrawOp;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.canvas.EmfPen;
import app.canvas.StringFormat;
import app.image.metafile.DrawContext;
import app.array2.MathOps;
import app.chart.layout.BezierPatch;
import app.chart.layout.EditableImage;
import app.chart.layout.ElementVisitor;
import app.chart.layout.GlyphGroup;
import app.chart.layout.ImageSource;
import app.chart.layout.ImageUtils2;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import drawing.paint.ArgbColor;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import canvas.model.Units;
import app.file.ByteSink;

import java.awt.RenderingHints;

public class GraphicsRenderer extends ElementVisitor
{

    // Methods
    private void applyAfterPaint(ImageSource source)
        {
        if (ImageUtils2.hasShapeEffects(source))
            {
            this.delegate.setFontTransform((DrawOp)this.contentStack.pop());
            }
        if (ImageUtils2.hasContent(source))
            {
            this.delegate.concatenate2((Transform2D)this.overlayStack.pop());
            }
        }

    /**
     * Saves the current transform before combining in the node's own matrix, then saves the clip
     * region before replacing it with the union of the node's shape outlines. Each push is skipped
     * when its check fails, and applyAfterPaint repeats the checks so it pops only what was pushed
     * here.
     */
    private void applyBeforePaint(ImageSource source)
        {
        if (ImageUtils2.hasContent(source))
            {
            this.overlayStack.push(this.delegate.getTransformCopy().copy());
            Transform2D transform = AffineTransforms.toMatrix(source.getImage());
            try
                {
                this.delegate.setCompositeMode(transform, 0);
                }
            finally
                {
                // The matrix is only needed for the call above, so it is disposed even if that
                // call throws.
                transform.dispose();
                }
            }
        if (ImageUtils2.hasShapeEffects(source))
            {
            this.contentStack.push(this.delegate.getDrawOp().copy());
            // A separate recorder walks the node's shape and merges all its glyph-group paths into
            // one DrawOp, which becomes the new composite area.
            PaintRecorder recorder = new PaintRecorder();
            source.getShape().accept(recorder);
            this.delegate.setCompositeRule(recorder.getRecording(), 1);
            }
        }

    /**
     * Mutates the passed point into points according to the context's unit code and returns a new
     * point scaled by the page scale. For example, with code 0 or 3 and page scale 2, (10, 20)
     * becomes (20, 40). Any code not listed throws.
     */
    private static FloatPoint convertUnits(FloatPoint point, RenderContext graphics)
        {
        switch (graphics.getWidth())
            {
            case 6:
                point.setX((float)Units.millimetersToPoints(point.getX()));
                point.setY((float)Units.millimetersToPoints(point.getY()));
                break;
            case 5:
                point.setX((float)Units.pixelsToPointsAt(point.getX(), 300.0));
                point.setY((float)Units.pixelsToPointsAt(point.getY(), 300.0));
                break;
            case 1:
                // The per-axis values from getDpiX and getDpiY are used as resolutions
                // only when either is below 300. Otherwise both axes use a fixed 100.
                if (graphics.getDpiX() < 300.0 || graphics.getDpiY() < 300.0)
                    {
                    point.setX((float)Units.pixelsToPointsAt(point.getX(), graphics.getDpiX()));
                    point.setY((float)Units.pixelsToPointsAt(point.getY(), graphics.getDpiY()));
                    break;
                    }
                else
                    {
                    point.setX((float)Units.pixelsToPointsAt(point.getX(), 100.0));
                    point.setY((float)Units.pixelsToPointsAt(point.getY(), 100.0));
                    break;
                    }
            case 2:
                point.setX((float)Units.pixelsToPointsAt(point.getX(), graphics.getDpiX()));
                point.setY((float)Units.pixelsToPointsAt(point.getY(), graphics.getDpiY()));
                break;
            case 0:
            case 3:
                break;
            case 4:
                point.setX((float)Units.inchesToPoints(point.getX()));
                point.setY((float)Units.inchesToPoints(point.getY()));
                break;
            default:
                throw new InvalidOperationException("Unknown graphics unit.");
            }
        return new FloatPoint(point.getX() * graphics.getDashPhase(), point.getY() * graphics.getDashPhase());
        }

    /**
     * Rebuilds the context's transform with its translation converted through convertUnits and its
     * four linear elements unchanged. It then moves it by the converted (x, y), so the offset is
     * expressed in the same converted space.
     */
    private static Transform2D createOffsetLayer(RenderContext graphics, float x, float y)
        {
        Transform2D current = graphics.getTransformCopy();
        FloatPoint translation = convertUnits(new FloatPoint(current.getTranslateX(), current.getTranslateY()), graphics);
        float[] elements = current.getMatrix();
        Transform2D result = new Transform2D(elements[0], elements[1], elements[2], elements[3], translation.getX(), translation.getY());
        FloatPoint offset = convertUnits(new FloatPoint(x, y), graphics);
        result.translateBy(offset.getX(), offset.getY(), 0);
        return result;
        }

    @Override
    public void visitPointPath(PointPath path)
        {
        this.curveHandler.visitPointPath(path);
        }

    @Override
    public void visitGlyphGroup(GlyphGroup group)
        {
        applyBeforePaint(group);
        this.curveHandler.visitGlyphGroup(group);
        }

    @Override
    public void visitPathGroupStart(PathGroup group)
        {
        this.curveHandler.visitPathGroupStart(group);
        }

    @Override
    public void visitEditableImage(EditableImage image)
        {
        try
            {
            // If the first attempt throws anything, a copy of the image is drawn instead. A
            // failure on the copy is not caught and propagates.
            renderBlock(image);
            }
        catch (Throwable e)
            {
            // retry with a copy of the image
            renderBlock(EditableImage.copyOf(image));
            }
        }

    @Override
    public void visitShapeElementEnd(ShapeElement shape)
        {
        applyAfterPaint(shape);
        }

    @Override
    public void visitBezierPatch(BezierPatch patch)
        {
        this.curveHandler.visitBezierPatch(patch);
        }

    /**
     * Forces a fixed unit code and a page scale of 1 for the traversal, so visited nodes draw in
     * one known space. The caller's unit and scale are put back afterwards. The image cache exists
     * only during this call, and visitTextNode depends on it.
     */
    public void render(SceneNode node, RenderContext graphics)
        {
        if (node == null)
            {
            throw new ArgumentNullException("node");
            }
        if (graphics == null)
            {
            throw new ArgumentNullException("graphics");
            }
        int pageUnit = graphics.getWidth();
        graphics.setStrokeStyle(3);
        float pageScale = graphics.getDashPhase();
        graphics.setMiterLimit(1.0F);
        this.delegate = graphics;
        this.imageCache = new ProfileCache();
        try
            {
            // Also stores the context in delegate, which every visit method draws through, so
            // visits are valid only inside render.
            node.accept(this);
            }
        finally
            {
            this.imageCache.dispose();
            }
        graphics.setMiterLimit(pageScale);
        graphics.setStrokeStyle(pageUnit);
        }

    /**
     * Scales the scene uniformly so its size fits inside the given box at (x, y), and returns the
     * scale used. The box and the offset are both passed through convertUnits first.
     */
    public float renderFitted(SceneNode node, FloatSize size, RenderContext graphics, float x, float y, float width, float height)
        {
        if (node == null)
            {
            throw new ArgumentNullException("aps");
            }
        if (graphics == null)
            {
            throw new ArgumentNullException("graphics");
            }
        if (width <= 0.0)
            {
            throw new ArgumentOutOfRangeException("width");
            }
        if (height <= 0.0)
            {
            throw new ArgumentOutOfRangeException("height");
            }
        Transform2D layer = createOffsetLayer(graphics, x, y);
        FloatPoint target = convertUnits(new FloatPoint(width, height), graphics);
        // uniform scale that fits the content into the target area
        float scale = MathOps.minFloat(target.getX() / size.getWidth(), target.getY() / size.getHeight());
        layer.scaleBy(scale, scale, 0);
        Transform2D previous = graphics.getTransformCopy();
        graphics.concatenate2(layer);
        render(node, graphics);
        // Hands back the transform copied before drawing, the same way applyAfterPaint hands back
        // saved transforms.
        graphics.concatenate2(previous);
        return scale;
        }

    @Override
    public void visitGlyphGroupEnd(GlyphGroup group)
        {
        // The handler completes the group's path first. The fill and then the stroke both draw
        // that same builder.
        this.curveHandler.visitGlyphGroupEnd(group);
        if (group.getPaint() != null)
            {
            TransformedPaint brush = MapEntry.leaf(group.getPaint());
            try
                {
                this.delegate.fillPath(brush, this.curveHandler.getCurveBuilder());
                }
            finally
                {
                if (brush != null)
                    {
                    brush.dispose();
                    }
                }
            }
        StrokeStyle stroke = group.getEffect();
        if (stroke != null)
            {
            Pen pen = EncoderConfigurer.configureEncoder(stroke);
            try
                {
                this.delegate.drawPath(pen, this.curveHandler.getCurveBuilder());
                }
            catch (OutOfMemoryError e)
                {
                }
            finally
                {
                if (pen != null)
                    {
                    pen.dispose();
                    }
                }
            }
        applyAfterPaint(group);
        }

    @Override
    public void visitPathGroupEnd(PathGroup group)
        {
        this.curveHandler.visitPathGroupEnd(group);
        }

    @Override
    public void visitTextNode(TextNode text)
        {
        // Returns before applyBeforePaint, so nothing is pushed for tiny fonts and no matching pop
        // is needed.
        if (text.getFont().getSize() < 0.1)
            {
            return;
            }
        applyBeforePaint(text);
        this.delegate.getGraphics2D().setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        // The origin takes getAscent as x and getWidth as y.
        FloatPoint origin = new FloatPoint(text.getAscent(), text.getWidth());
        // The fill pass runs for any paint kind other than 0. For kind 0 the style is read as a
        // SolidBrush and skipped when its color equals TRANSPARENT. The stroke pass below applies
        // the same test to the layout brush.
        if (text.getStyle() != null && (text.getStyle().getKind() != 0 || ArgbColor.notEquals(((SolidBrush)text.getStyle()).getColor(), ArgbColor.TRANSPARENT)))
            {
            TransformedPaint brush = MapEntry.leaf(text.getStyle());
            try
                {
                // A font is created from the render-scoped cache for each pass and disposed right
                // after use.
                EmfPen font = FontFactory.createFontForRequest(text.getFont(), this.imageCache);
                try
                    {
                    this.delegate.drawText(text.getText(), font, brush, origin.duplicate(), sharedPaint);
                    }
                finally
                    {
                    font.dispose();
                    }
                }
            finally
                {
                if (brush != null)
                    {
                    brush.dispose();
                    }
                }
            }
        if (text.getLayout() != null && text.getLayout().getBrush() != null && (text.getLayout().getBrush().getKind() != 0 || ArgbColor.notEquals(((SolidBrush)text.getLayout().getBrush()).getColor(), ArgbColor.TRANSPARENT)))
            {
            // The outline pass turns the text into a path at the same origin and size, then
            // strokes that path with the pen built from the layout.
            ShapePath outline = new ShapePath();
            EmfPen font = FontFactory.createFontForRequest(text.getFont(), this.imageCache);
            try
                {
                outline.appendTextAt(text.getText(), font.getFontMetrics(), font.getStyle(), text.getFont().getSize(), origin, sharedPaint);
                }
            finally
                {
                font.dispose();
                }
            Pen pen = EncoderConfigurer.configureEncoder(text.getLayout());
            try
                {
                this.delegate.drawPath(pen, outline);
                }
            finally
                {
                if (pen != null)
                    {
                    pen.dispose();
                    }
                }
            }
        applyAfterPaint(text);
        }

    /**
     * Decodes the image's pixel bytes and draws them into the image's bounds. The source is always
     * disposed, even if drawing fails.
     */
    private void renderBlock(EditableImage image)
        {
        AbstractImageWriter source = AbstractImageWriter.read(new ByteSink(image.getPixelData()));
        try
            {
            DrawContext attributes;
            NormalizedRect crop = image.getBlend();
            if (image.getMask() != null)
                {
                attributes = new DrawContext();
                // When a mask is present, its low and high colors become a color-key range for
                // drawing. Without a mask, no draw attributes are passed.
                attributes.setColorKey(app.canvas.ArgbColor.fromArgb(image.getMask().getLowColor().getArgb()), app.canvas.ArgbColor.fromArgb(image.getMask().getHighColor().getArgb()));
                }
            else
                {
                attributes = null;
                }
            // receives the unit of the returned bounds
            int[] unit = { 2, };
            // getBounds writes the unit of the returned rectangle into unit[0], which starts at 2.
            FloatRect sourceBounds = source.getBounds(unit);
            int sourceUnit = unit[0];
            FloatRect target = image.createBounds();
            // Three corners (top-left, top-right, bottom-left) give the destination parallelogram,
            // and the fourth corner follows from them.
            FloatPoint[] corners = { new FloatPoint(target.getX(), target.getY()), new FloatPoint(target.getX() + target.getWidth(), target.getY()), new FloatPoint(target.getX(), target.getY() + target.getHeight()), };
            // A null or empty blend rectangle means the whole source bounds are drawn.
            FloatRect sourceRect = !NormalizedRect.isNullOrEmpty(crop) ? crop.cropRect(sourceBounds) : sourceBounds;
            this.delegate.drawImage(source, corners, sourceRect, sourceUnit, attributes);
            }
        finally
            {
            if (source != null)
                {
                source.dispose();
                }
            }
        }

    @Override
    public void visitShapeElement(ShapeElement shape)
        {
        applyBeforePaint(shape);
        }


    // Instance fields
    private final CurveSegmentHandler curveHandler = new CurveSegmentHandler();

    /**
     * Set by render and used by every draw call during the traversal.
     */
    private RenderContext delegate;
    private ProfileCache imageCache;
    /**
     * Holds clip regions saved by applyBeforePaint, popped by applyAfterPaint.
     */
    private final ObjectStack contentStack = new ObjectStack();
    /**
     * Holds transform copies saved by applyBeforePaint, popped by applyAfterPaint.
     */
    private final ObjectStack overlayStack = new ObjectStack();

    // Static fields
    private static final StringFormat sharedPaint = new StringFormat(StringFormat.forDisplay());

    //  Class initializer
    static
        {
        // The flag is set once for the StringFormat that all instances share when drawing and
        // outlining text.
        sharedPaint.setFlags(sharedPaint.getFlags() | 2048);
        }
    }
