/*
 * A Graphics2D that draws nothing and measures instead: every shape, text run and image it is
 * given adds its device-space extent, cut to the clip, to one bounding box, which getBounds
 * returns. Transform, clip, stroke and font are tracked as on a real graphics so the extents come
 * out where drawing would have put them; graphics made by create measure into the same box.
 */
package app.graphics;

import pdf.fonts.support.FontFile;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

public final class ShapeRecordingGraphics extends Graphics2D {

    /**
     * Shared by all instances: supplies the defaults for stroke, composite and font, plus the
     * device configuration and font metrics, since this class has no device of its own.
     */
    static private BufferedImage scratchImage = new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
    static private Graphics2D scratchGraphics = scratchImage.createGraphics();


    /**
     * Only the root's box is filled; created graphics walk up their parents and add into it. Null
     * until the first extent is recorded.
     */
    private Rectangle2D.Double bounds = null;
    /**
     * Set by record to the last device-space shape measured and its clip-cut extent.
     */
    private Shape shape = null;
    private Rectangle2D rect = null;
    /**
     * Clip in device space; null means unclipped.
     */
    private java.awt.geom.Area clipArea = null;
    /**
     * Maps user space to device space; each drawn shape passes through it before measuring.
     */
    private AffineTransform transform = null;
    private FontFile box = null;

    private Stroke stroke = null;
    private Paint paint = null;
    private Composite composite = null;
    private Color color = Color.WHITE;
    /**
     * Built from the transform on first request and then reused, so it reflects the transform at
     * that moment.
     */
    private FontRenderContext fontRenderContext = null;
    private RenderingHints renderingHints = new RenderingHints(null);

    /**
     * The graphics this one was created from; what a created graphics draws is measured into the
     * root's bounding box. Null for the root.
     */
    private ShapeRecordingGraphics parent = null;
    private Font font = scratchGraphics.getFont();
    private Color background = Color.BLACK;

    /**
     * A new graphics is a root: identity transform, no clip, no box, and white color as paint.
     */
    public ShapeRecordingGraphics() {
        this.transform = new AffineTransform();
        this.stroke = scratchGraphics.getStroke();
        this.paint = this.color;
        this.composite = scratchGraphics.getComposite();
    }

    /**
     *  Returns a copy of the bounding box, or null if there is none.
     */
    public final Rectangle2D getBounds () {
        // The box lives on the root, so a created graphics reports the same box as its parents.
        ShapeRecordingGraphics root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        // Cloned so callers cannot grow or move the stored box.
        if (root.bounds != null) return (Rectangle2D) root.bounds.clone();
        return null;
    }

    /**
     * Adds the device-space extent of a shape, outlined with the current stroke or filled, to the
     * root's bounding box. The extent is cut to the clip; a shape wholly outside it adds nothing.
     */
    private void record(Shape userShape, boolean outline) {
        // Outlines are measured after stroking, so line width counts: a horizontal line drawn with
        // a stroke 4 wide adds a box about 4 tall, not a zero-height one.
        Shape drawn = outline ? this.stroke.createStrokedShape(userShape) : userShape;
        // Extent is taken in device space, e.g. under scale(2) a 10x10 square at (5,5) adds
        // (10,10,20,20).
        Shape device = this.transform.createTransformedShape(drawn);
        Rectangle2D extent = device.getBounds2D();
        if (this.clipArea != null) {
            // Cut by the clip's bounding box, not its exact outline: extent (0,0,100,100) with
            // clip (50,50,100,100) becomes (50,50,50,50). An L-shaped clip therefore cuts only to
            // its box.
            extent = extent.createIntersection(this.clipArea.getBounds2D());
            // With a clip, any empty result, including a zero-width or zero-height extent, is
            // dropped; without one, such extents still join the box.
            if (extent.isEmpty()) {
                return;
            }
        }
        this.shape = device;
        this.rect = extent;
        ShapeRecordingGraphics root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        // The first extent starts the box; later ones widen it to their union.
        if (root.bounds == null) {
            root.bounds = new Rectangle2D.Double(extent.getX(), extent.getY(), extent.getWidth(), extent.getHeight());
        } else {
            root.bounds.add(extent);
        }
    }

    /**
     * Negative width or height means the image's own size; a null image adds nothing.
     */
    private void recordImage(Image img, double x, double y, double width, double height) {
        if (img == null) {
            return;
        }
        if (width < 0 || height < 0) {
            width = img.getWidth(null);
            height = img.getHeight(null);
        }
        // Measured as a filled rectangle through the current transform and clip.
        record(new Rectangle2D.Double(x, y, width, height), false);
    }

    @Override
    public void draw(Shape s) {
        record(s, true);
    }

    @Override
    public void fill(Shape s) {
        record(s, false);
    }

    @Override
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        if (img != null) {
            Shape area = new Rectangle2D.Double(0, 0, img.getWidth(obs), img.getHeight(obs));
            // xform maps image space into user space first; the graphics transform is then applied
            // inside record.
            record(xform == null ? area : xform.createTransformedShape(area), false);
        }
        // Reports the image as fully drawn.
        return true;
    }

    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        // Measured at the image's own size at (x,y).
        recordImage(img, x, y, -1, -1);
    }

    @Override
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        if (img != null) {
            // The rectangle starts at the image's minimum coordinates, which need not be 0.
            Shape area = new Rectangle2D.Double(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight());
            record(xform == null ? area : xform.createTransformedShape(area), false);
        }
    }

    @Override
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        if (img != null) {
            Shape area = new Rectangle2D.Double(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight());
            record(xform == null ? area : xform.createTransformedShape(area), false);
        }
    }

    @Override
    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    /**
     * Text is measured by its glyph outlines in the current font.
     */
    @Override
    public void drawString(String str, float x, float y) {
        if (str != null && !str.isEmpty()) {
            // A null or empty string adds nothing. The glyph vector uses this graphics' font and
            // render context, and its outline at baseline (x,y) is filled.
            drawGlyphVector(this.font.createGlyphVector(getFontRenderContext(), str), x, y);
        }
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        TextLayout layout = new TextLayout(iterator, getFontRenderContext());
        // Laid out by TextLayout from the iterator's text and attributes, without this graphics'
        // font; the outline is moved to baseline (x,y).
        record(layout.getOutline(AffineTransform.getTranslateInstance(x, y)), false);
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        // Glyph outlines are filled, not stroked, so the stroke does not widen text.
        record(g.getOutline(x, y), false);
    }

    @Override
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        // Uses the same stroking and transform as record but ignores the clip; rect is tested in
        // device space.
        Shape drawn = onStroke ? this.stroke.createStrokedShape(s) : s;
        return this.transform.createTransformedShape(drawn).intersects(rect);
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration() {
        return scratchGraphics.getDeviceConfiguration();
    }

    @Override
    public void setComposite(Composite comp) {
        this.composite = comp;
    }

    @Override
    public void setPaint(Paint paint) {
        // Null is ignored; a Color paint also becomes the color, while any other paint leaves the
        // color as it was.
        if (paint != null) {
            this.paint = paint;
            if (paint instanceof Color) {
                this.color = (Color) paint;
            }
        }
    }

    @Override
    public void setStroke(Stroke s) {
        this.stroke = s;
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        this.renderingHints.put(hintKey, hintValue);
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return this.renderingHints.get(hintKey);
    }

    @Override
    public void setRenderingHints(Map<?, ?> hints) {
        // Replaces all hints, unlike addRenderingHints which merges.
        this.renderingHints.clear();
        this.renderingHints.putAll(hints);
    }

    @Override
    public void addRenderingHints(Map<?, ?> hints) {
        this.renderingHints.putAll(hints);
    }

    @Override
    public RenderingHints getRenderingHints() {
        // A copy, so callers cannot change the stored hints.
        return (RenderingHints) this.renderingHints.clone();
    }

    /**
     * As in Graphics2D, each of these concatenates onto the current transform, so the new
     * operation acts on user coordinates before the existing mapping.
     */
    @Override
    public void translate(int x, int y) {
        this.transform.translate(x, y);
    }

    @Override
    public void translate(double tx, double ty) {
        this.transform.translate(tx, ty);
    }

    @Override
    public void rotate(double theta) {
        this.transform.rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y) {
        this.transform.rotate(theta, x, y);
    }

    @Override
    public void scale(double sx, double sy) {
        this.transform.scale(sx, sy);
    }

    @Override
    public void shear(double shx, double shy) {
        this.transform.shear(shx, shy);
    }

    @Override
    public void transform(AffineTransform tx) {
        this.transform.concatenate(tx);
    }

    @Override
    public void setTransform(AffineTransform tx) {
        // Copied so later changes to tx do not move this graphics' drawing.
        this.transform = new AffineTransform(tx);
    }

    @Override
    public AffineTransform getTransform() {
        // A copy; changing it does not affect this graphics.
        return new AffineTransform(this.transform);
    }

    @Override
    public Paint getPaint() {
        return this.paint;
    }

    @Override
    public Composite getComposite() {
        return this.composite;
    }

    @Override
    public void setBackground(Color color) {
        this.background = color;
    }

    @Override
    public Color getBackground() {
        return this.background;
    }

    @Override
    public Stroke getStroke() {
        return this.stroke;
    }

    /**
     * The clip is kept in device space, so later transform changes do not move it.
     */
    @Override
    public void clip(Shape s) {
        // Null clears the clip entirely.
        if (s == null) {
            this.clipArea = null;
            return;
        }
        // Converted to device space now, so e.g. a 10x10 clip under scale(2) stays 20x20 in device
        // space after later transform changes; each call narrows any existing clip by
        // intersection.
        Area added = new Area(this.transform.createTransformedShape(s));
        if (this.clipArea == null) {
            this.clipArea = added;
        } else {
            this.clipArea.intersect(added);
        }
    }

    @Override
    public FontRenderContext getFontRenderContext() {
        if (this.fontRenderContext == null) {
            // Antialiasing and fractional metrics are both on in this context.
            this.fontRenderContext = new FontRenderContext(this.transform, true, true);
        }
        return this.fontRenderContext;
    }

    /**
     * The created graphics starts with this one's state and measures into the same bounding box.
     */
    @Override
    public Graphics create() {
        // The constructor's defaults are overwritten below with this graphics' state.
        ShapeRecordingGraphics g = new ShapeRecordingGraphics();
        // The parent link makes every extent the child records land in the root's box.
        g.parent = this;
        // Transform and clip are copied so the child's changes stay local; stroke, paint, font and
        // other values are shared references. The font render context is not copied and is rebuilt
        // from the child's transform.
        g.transform = new AffineTransform(this.transform);
        g.clipArea = this.clipArea == null ? null : new Area(this.clipArea);
        g.stroke = this.stroke;
        g.paint = this.paint;
        g.composite = this.composite;
        g.color = this.color;
        g.background = this.background;
        g.font = this.font;
        g.renderingHints = (RenderingHints) this.renderingHints.clone();
        return g;
    }

    @Override
    public Color getColor() {
        return this.color;
    }

    @Override
    public void setColor(Color c) {
        if (c != null) {
            this.color = c;
            this.paint = c;
        }
    }

    @Override
    public void setPaintMode() {
        // Resets the composite to the scratch graphics' default.
        this.composite = scratchGraphics.getComposite();
    }

    @Override
    public void setXORMode(Color c1) {
    }

    @Override
    public Font getFont() {
        return this.font;
    }

    @Override
    public void setFont(Font font) {
        if (font != null) {
            this.font = font;
        }
    }

    @Override
    public FontMetrics getFontMetrics(Font f) {
        // Metrics come from the scratch graphics, independent of this graphics' transform.
        return scratchGraphics.getFontMetrics(f);
    }

    @Override
    public Rectangle getClipBounds() {
        // Bounds of the user-space clip; null when unclipped.
        Shape clip = getClip();
        return clip == null ? null : clip.getBounds();
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        // Intersects with the current clip, whereas setClip replaces it.
        clip(new Rectangle(x, y, width, height));
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    /**
     * The clip in user space, or null when nothing is clipped.
     */
    @Override
    public Shape getClip() {
        if (this.clipArea == null) {
            return null;
        }
        try {
            // The device clip is mapped back through the inverse of the current transform; if that
            // transform is not invertible, e.g. scale(0,0), null is returned though the clip still
            // cuts extents in record.
            return this.transform.createInverse().createTransformedShape(this.clipArea);
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    @Override
    public void setClip(Shape clip) {
        // Replaces the clip outright, converting it to device space with the current transform.
        this.clipArea = clip == null ? null : new Area(this.transform.createTransformedShape(clip));
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        // Only the destination rectangle is measured: (0,0,10,10) moved by dx 5 adds (5,0,10,10)
        // before transform.
        record(new Rectangle(x + dx, y + dy, width, height), false);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        // Cleared areas count like filled ones.
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // Arcs are outlined open and filled as pie slices, so a filled arc's extent includes the
        // center.
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        // Zero or negative counts add nothing.
        if (nPoints < 1) {
            return;
        }
        Path2D.Float path = new Path2D.Float();
        path.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < nPoints; i++) {
            path.lineTo(xPoints[i], yPoints[i]);
        }
        draw(path);
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        // The polygon closes back to its first point, so the closing edge is stroked too.
        draw(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fill(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        recordImage(img, x, y, -1, -1);
        return true;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        recordImage(img, x, y, width, height);
        return true;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        recordImage(img, x, y, -1, -1);
        return true;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        recordImage(img, x, y, width, height);
        return true;
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
            ImageObserver observer) {
        // Corners may come in any order; min and abs normalise them, so dx1 10 and dx2 2 give x 2,
        // width 8. The source rectangle does not affect the extent.
        recordImage(img, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
        return true;
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
            Color bgcolor, ImageObserver observer) {
        recordImage(img, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
        return true;
    }

    /**
     * Nothing to release; the graphics still measures after this call.
     */
    @Override
    public void dispose() {
    }
}
