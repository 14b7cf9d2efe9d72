/*
 * A visitable scene node for a string drawn with a MeasuredFont, a fill brush and a stroke style,
 * plus a metrics point, a scale, and attached glyph group, shape data, matrix, owner key and user
 * data. Constructors reject a null font or text and route brush and stroke through setStyle and
 * setLayout, which cache a fill and stroke color. The metrics point supplies the values used by
 * getBounds, getWidth and createMetrics. Visitors are called only while the node is visible.
 */
package app.chart.layout;

import image.png.util.Registered;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import psd.error.ArgumentNullException;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.Point2F;

@Registered
public class TextNode extends SceneNode implements ImageSource {

    private String text;
    /**
     * Stays 1 unless the mode-taking constructor or setMode changes it.
     */
    private byte mode = 1;
    private StrokeStyle layout;
    /**
     * The node keeps these two objects for its whole life; the constructor, applyMetrics and
     * applyScale write into them through copyTo and copyInto instead of replacing them.
     */
    private FloatPoint metrics = FloatPoint.ZERO.duplicate();
    private FloatSize scale = FloatSize.DEFAULT.copy();
    private Paint2 style;
    private ArgbColor fill;
    private ArgbColor stroke;
    private final MeasuredFont font;
    private GlyphGroup data;
    private Matrix callback;
    private ValueKey owner;
    private final float maxWidth;
    private ShapeData shape;
    private float spacing;
    private Object userData;

    /**
     * Null checks come before any field is set. The display argument is reported under the name
     * text.
     */
    public TextNode(final MeasuredFont font, final Paint2 brush, final StrokeStyle layout, final float spacing, final Point2F metrics, final String display, final FloatSize scale, final float maxWidth) {
        if (font == null)
            throw new ArgumentNullException("font");
        if (display == null)
            throw new ArgumentNullException("text");

        this.font = font;
        this.setStyle(brush);
        this.setLayout(layout);
        this.spacing = spacing;
        metrics.copyTo(this.metrics);
        this.text = display;
        scale.copyInto(this.scale);
        this.maxWidth = maxWidth;
    }

    /**
     * Uses a spacing of 0.5.
     */
    public TextNode(final MeasuredFont font, final Paint2 brush, final StrokeStyle layout, final Point2F metrics, final String display, final FloatSize scale, final float maxWidth) {
        this(font, brush, layout, 0.5F, metrics, display, scale, maxWidth);
    }

    /**
     * strokeThickness is used both as the stroke width and as the spacing.
     */
    public TextNode(final MeasuredFont font, final ArgbColor fill, final ArgbColor stroke, final float strokeThickness, final Point2F metrics, final String display, final FloatSize scale, final float maxWidth) {
        this(font, new SolidBrush(fill), new StrokeStyle(stroke, strokeThickness), strokeThickness, metrics, display, scale, maxWidth);
    }

    /**
     * The mode is assigned after the delegated constructor finishes.
     */
    public TextNode(final MeasuredFont font, final ArgbColor fill, final ArgbColor stroke, final float strokeThickness, final Point2F metrics, final String display, final FloatSize scale, final float maxWidth, final byte mode) {
        this(font, new SolidBrush(fill), new StrokeStyle(stroke, strokeThickness), strokeThickness, metrics, display, scale, maxWidth);
        this.mode = mode;
    }

    /**
     * Uses 0.5 for both the stroke thickness and the spacing.
     */
    public TextNode(final MeasuredFont font, final ArgbColor fill, final ArgbColor stroke, final Point2F metrics, final String display, final FloatSize scale, final float maxWidth) {
        this(font, fill, stroke, 0.5F, metrics, display, scale, maxWidth);
    }

    public String getText() {
        return text;
    }

    public void setUserData(final Object value) {
        this.userData = value;
    }

    public void setCallback(final Matrix callback) {
        this.callback = callback;
    }

    @Override
    public void accept(final ElementVisitor visitor) {
        if (this.isVisible())
            visitor.visitTextNode(this);
    }

    /**
     * A null layout makes the stroke transparent. A layout with a null brush leaves stroke
     * unchanged, so it stays null when this happens in the constructor. A brush of kind 0 is cast
     * to SolidBrush for its color, and any other kind gives transparent.
     */
    public void setLayout(final StrokeStyle layout) {
        this.layout = layout;

        if (layout == null) {
            this.stroke = ArgbColor.TRANSPARENT;
            return;
        }

        if (layout.getBrush() != null)
            this.stroke = layout.getBrush().getKind() == 0 ? ((SolidBrush) layout.getBrush()).getColor() : ArgbColor.TRANSPARENT;
    }

    public StrokeStyle getLayout() {
        return layout;
    }

    public FloatRect getBounds() {
        // With metrics (4, 20) and a font ascent of 12, the first two arguments are 4 and 8,
        // followed by the scale's width and height.
        return new FloatRect(this.getAscent(), this.getWidth(), this.scale.getWidth(), this.scale.getHeight());
    }

    public float getSpacing() {
        return spacing;
    }

    public float getMaxWidth() {
        return this.maxWidth;
    }

    /**
     * Same rule as setLayout for the fill, except a null style also gives transparent.
     */
    public void setStyle(final Paint2 style) {
        this.style = style;
        if (style != null)
            this.fill = style.getKind() == 0 ? ((SolidBrush) this.style).getColor() : ArgbColor.TRANSPARENT;
        else
            this.fill = ArgbColor.TRANSPARENT;
    }

    public void setOwner(final ValueKey value) {
        this.owner = value;
    }

    public byte getMode() {
        return mode;
    }

    public Paint2 getStyle(){
        return this.style;
    }

    public float getAscent() {
        return this.metrics.getX();
    }

    public void applyScale(final FloatSize value) {
        value.copyInto(this.scale);
    }

    public void applyMetrics(final Point2F value) {
        value.copyTo(this.metrics);
    }

    @Override
    public Matrix getImage() {
        return this.callback;
    }

    public ArgbColor getFill() {
        return this.fill;
    }

    public void setMode(final byte mode) {
        this.mode = mode;
    }

    /**
     * Returns the GlyphGroup from setData, while getShape2 returns the ShapeData from setShape.
     */
    public GlyphGroup getShape() {
        return this.data;
    }

    public void setData(final GlyphGroup data) {
        this.data = data;
    }

    public MeasuredFont getFont() {
        return this.font;
    }

    /**
     * Returns a new point each call, built from ascent and width rather than the stored metrics;
     * with metrics (4, 20) and font ascent 12 it is (4, 8).
     */
    public FloatPoint createMetrics() {
        return new FloatPoint(this.getAscent(), this.getWidth());
    }

    public void setShape(final ShapeData shape) {
        this.shape = shape;
    }

    public ValueKey getOwner() {
        return owner;
    }

    public ArgbColor getStroke() {
        return this.stroke;
    }

    /**
     * Returns the node's own point, so changing it changes later bounds and width.
     */
    public FloatPoint getMetrics() {
        return metrics;
    }

    public FloatSize getScale() {
        return scale;
    }

    public ShapeData getShape2() {
        return shape;
    }

    public Object getUserData() {
        return this.userData;
    }

    public float getWidth() {
        // With metrics Y of 20 and a font ascent of 12 the result is 8; a Y below the ascent gives
        // a negative width.
        return this.metrics.getY() - this.font.getAscent();
    }
}
