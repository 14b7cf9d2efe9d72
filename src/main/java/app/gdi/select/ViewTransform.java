/*
 * Builds the matrix that maps drawing units onto the view for a displayed page, and stores the
 * view settings that go with it. The constructor reads unit ratios from an Envelope, or from a
 * Record when no Envelope is found, and then reset restores the default geometry and mode. The
 * setters for scroll offset, translation, view size, page size and mode call invalidateBase so
 * that the superclass rebuilds the matrix through createBase. The other setters only store values.
 * The mode chooses either a fixed scale that negates Y or, in modes 7 and 8, a fit of page size
 * into view size followed by a scroll and translation offset.
 */
package app.gdi.select;

import app.array2.MathOps;
import app.canvas.ArgbColor;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.canvas.IntDimension;
import app.canvas.Point2;
import app.codec.model.Dimensions;
import app.codec.model.Envelope;
import app.codec.model.Flags;
import app.codec.model.GlyphMetrics;
import app.codec.model.Palette;
import app.render.emf.Duplicable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.graphics.bezier.ShapeBuilder;
import app.lib.core.internal.failures.IoFailure;
import app.arrays.TypeUtil;
import pages.Record;
import drawing.paint.Matrix;
import psd.error.NotSupportedException;

public final class ViewTransform extends ShapeBuilder implements Cloneable {
    private int backgroundColor;
    private Flags layer;
    private int mode;
    private Size size;
    private Dimensions[] items;
    private int offsetY;
    private int zoomLevel;
    private int minZoom;
    private boolean scaled;
    private Callback callback;
    private int rotation;
    private DataBlock source;
    private int margin;
    private int colorMode;
    private int screenDpi;
    private Palette pageView;
    private int pageNumber;
    private int totalPages;
    private GlyphMetrics touchHandler;
    /**
     * These first objects are replaced by reset, which the constructor always calls, so every
     * instance starts with 1x1 sizes and zero points.
     */
    private IntDimension pageSize = new IntDimension();
    private IntDimension viewSize = new IntDimension();
    private Point2 scrollOffset = new Point2();
    private Point2 translation = new Point2();
    private FloatPoint transform = new FloatPoint();
    /**
     * Key header size divided by value header size on each axis; only mode 3 of createBase reads
     * these.
     */
    private float pixelsPerUnitX;
    private float pixelsPerUnitY;
    /**
     * Value header size divided by 25.4 and by key header size, or the Record size value when no
     * Envelope is found.
     */
    private float unitsPerPixelX;
    private float unitsPerPixel;

    public ViewTransform(final Duplicable envelopeInfo, final ShapeBuilder.Listener changeListener) {
        super(changeListener);
        // The Envelope takes precedence; the Record is looked up only when no Envelope is found,
        // and with neither the constructor throws IoFailure.
        final Envelope env = TypeUtil.find(envelopeInfo, Envelope.class);
        float upp;
        if (env != null) {
            env.getValueBuffer().normalize();
            env.getKeyBuffer().normalize();
            // The int width is cast to float before dividing, so a zero value header width gives
            // infinity or NaN instead of an ArithmeticException.
            pixelsPerUnitX = (float) env.getKeyHeader().getWidth() / env.getValueHeader().getWidth();
            pixelsPerUnitY = (float) env.getKeyHeader().getHeight() / env.getValueHeader().getHeight();
            unitsPerPixelX = env.getValueHeader().getWidth() / 25.4F / env.getKeyHeader().getWidth();
            upp = env.getValueHeader().getHeight() / 25.4F / env.getKeyHeader().getHeight();
        }
        else {
            final Record record = TypeUtil.find(envelopeInfo, Record.class);
            if (record == null)
                throw new IoFailure("Read header error!");
            // Both axes receive the same Record value, inches per unit from its units per inch,
            // so this path has no separate X and Y figures.
            unitsPerPixelX = 1.0F / record.getHeader().getScaleFrom();
            upp = unitsPerPixelX;
        }
        unitsPerPixel = upp;
        // Runs after the unit fields are set, so every instance starts from the defaults that
        // reset assigns, including those of the superclass.
        reset();
    }
    private Object cloneState() {
        try {
            return clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Returns a clone with its own size and point objects; the superclass copyTo fills the
     * clone's matrices before it is returned.
     */
    public final ViewTransform copy() {
        final ViewTransform obj = (ViewTransform) cloneState();
        copyTo(obj);
        return obj;
    }
    public final void setMargin(final int value) {
        margin = value;
    }
    public final void setBackgroundColor(final int color) {
        backgroundColor = color;
    }
    /**
     * Copies the point's values into the existing translation object, so later changes to the
     * caller's point have no effect; invalidateBase forces createBase to run again.
     */
    public final void setTranslation(final Point2 p) {
        p.copyTo(translation);
        invalidateBase();
    }
    /**
     * Adds the delta to a copy of the current translation and stores the result through
     * setTranslation, so the matrix is invalidated. Example: translation (10, 5) plus (3, -2)
     * gives (13, 3).
     */
    public final void addTranslation(final Point2 p) {
        final Point2 newTranslation = translation.copy();
        newTranslation.translate(p.getX(), p.getY());
        setTranslation(newTranslation.copy());
    }
    /**
     * Works like addTranslation but on the scroll offset, which createBase subtracts after
     * scaling.
     */
    public final void addScrollOffset(final Point2 p) {
        final Point2 newScrollOffset = scrollOffset.copy();
        newScrollOffset.translate(p.getX(), p.getY());
        setScrollOffset(newScrollOffset.copy());
    }

    public final void setRotation(final int value) {
        rotation = value;
    }
    public final Callback getCallback() {
        return callback;
    }
    public final void setTransform(final FloatPoint pt) {
        transform = pt.duplicate();
    }
    public final void setOffsetY(final int yScale) {
        offsetY = yScale;
    }
    public final IntDimension getViewSize() {
        return viewSize;
    }
    public final void setZoomLevel(final int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
    /**
     * The window origin, as a copy.
     */
    public final Point2 getScrollOffset() {
        return scrollOffset.copy();
    }
    public final void setScrollOffset(final Point2 p) {
        p.copyTo(scrollOffset);
        invalidateBase();
    }
    public final int getColorMode() {
        return colorMode;
    }
    /**
     * Copies the values into viewSize and invalidates the matrix; createBase treats a width or
     * height of 1 as unset and uses the page size on that axis.
     */
    public final void applyViewSize(final IntDimension dim) {
        dim.copyTo(viewSize);
        invalidateBase();
    }
    public final void setColorMode(final int i) {
        colorMode = i;
    }
    @Override
    protected final void reset() {
        super.reset();
        mode = 1;
        pageSize = new IntDimension(1, 1);
        viewSize = new IntDimension(1, 1);
        scrollOffset = new Point2(0, 0);
        translation = new Point2(0, 0);
        scaled = false;
        colorMode = 2;
        backgroundColor = 0xFFFFFF;
        screenDpi = ArgbColor.namedColor35().getValue();
        margin = 13;
        setFillMode(0);
        setStyleId(1);
        setOffset(new MutablePoint(0.0F, 0.0F));
    }
    public final void setTouchHandler(final GlyphMetrics value) {
        touchHandler = value;
    }
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Copies the four mutable geometry objects, because the setters copy into them in place
        // and would otherwise change the original through the clone.
        final ViewTransform obj = (ViewTransform) super.clone();
        obj.viewSize = obj.viewSize.copy();
        obj.pageSize = obj.pageSize.copy();
        obj.translation = obj.translation.copy();
        obj.scrollOffset = obj.scrollOffset.copy();
        return obj;
    }
    public final int getScreenDpi() {
        return screenDpi;
    }
    public final int getMinZoom() {
        return minZoom;
    }
    public final int getZoomLevel() {
        return zoomLevel;
    }
    @Override
    protected final Matrix createBase() {
        final Matrix result = new Matrix();
        float scaleY = 0.0F;
        float scaleX;
        // Modes 1 to 6, and mode 7 without fitPageInto, return a fixed scale with Y negated and no
        // offset; scaled mode 7 and mode 8 continue to the scroll and translation step.
        switch (this.mode) {
            case 1:
                return result;
            case 2:
                result.setScale(0.28346458F, -0.28346458F, 0);
                return result;
            case 3:
                // Uses the envelope ratios from the constructor, multiplied by 0.01.
                result.setScale(pixelsPerUnitX * 0.01F, -pixelsPerUnitY * 0.01F, 0);
                return result;
            case 4:
                final float dx4 = 0.71999997F;
                final float dy4 = -0.71999997F;
                result.setScale(dx4, dy4, 0);
                return result;
            case 5:
                final float dx3 = 0.072000004F;
                final float dy3 = -0.072000004F;
                result.setScale(dx3, dy3, 0);
                return result;
            case 6:
                final float dx5 = 0.05F;
                final float dy5 = -0.05F;
                result.setScale(dx5, dy5, 0);
                return result;
            case 7:
                // Only fitPageInto sets scaled, and setMode clears it, so this branch needs
                // fitPageInto to be called after setMode.
                if (scaled) {
                    // fit a square extent into the view: both axes take the smaller absolute page extent,
                    // each keeping its own sign
                    final IntDimension page = pageSize;
                    float factor = MathOps.absInt(page.getWidth());
                    final float heightFactor = MathOps.absInt(page.getHeight());
                    // Keeps the smaller of the two magnitudes; when they are equal, the height one is
                    // used, which gives the same value.
                    if (!(factor < heightFactor)) {
                        factor = heightFactor;
                    }
                    final float extentWidth = MathOps.signInt(page.getWidth()) * factor;
                    final float extentHeight = MathOps.signInt(page.getHeight()) * factor;
                    final FloatSize imgExtent = new FloatSize(extentWidth, extentHeight);
                    // A view axis still at its reset value of 1 falls back to the page size on
                    // that axis.
                    final float w2 = (viewSize.getWidth() == 1 ? pageSize : viewSize).getWidth();
                    final float h2 = (viewSize.getHeight() == 1 ? pageSize : viewSize).getHeight();
                    if (imgExtent.getWidth() == 0.0F) scaleX = 0.0F;
                    else scaleX = w2 / imgExtent.getWidth();
                    // A zero extent height leaves scaleY at 0 instead of dividing by zero.
                    if (imgExtent.getHeight() == 0.0F) break;
                    scaleY = h2 / imgExtent.getHeight();
                    break;
                }
                result.setScale(0.28346458F, -0.28346458F, 0);
                return result;
            case 8: {
                final float w = (viewSize.getWidth() == 1 ? pageSize : viewSize).getWidth();
                final float h = (viewSize.getHeight() == 1 ? pageSize : viewSize).getHeight();
                // Scale is the ratio of view to page on each axis. Example: a view of 800x600 over
                // a page of 400x300 gives 2 on both axes; a zero page axis gives a scale of 0.
                if (pageSize.getWidth() == 0) scaleX = 0.0F;
                else scaleX = w / pageSize.getWidth();
                if (pageSize.getHeight() == 0) break;
                scaleY = h / pageSize.getHeight();
                break;
            }
            default:
                // setMode accepts any value, so an unknown mode fails only here, when the matrix
                // is built.
                throw new NotSupportedException();
        }
        // The scroll offset is multiplied by the scale before the translation is added. Example:
        // scale 2, scroll (10, 20) and translation (5, 0) give offsets (-15, -40).
        final float dx6 = -scrollOffset.getX() * scaleX + translation.getX();
        final float dy6 = -scrollOffset.getY() * scaleY + translation.getY();
        result.translate(dx6, dy6, 0);
        result.setScale(scaleX, scaleY, 0);
        return result;
    }
    public final void clearPageView() {
        pageView = null;
    }
    /**
     * True for the modes whose matrix depends on page size and view size.
     */
    public final boolean usesFitMode() {
        return mode == 7 || mode == 8;
    }
    public final IntDimension getPageSize() {
        return pageSize;
    }
    public final void setScreenDpi(final int i) {
        screenDpi = i;
    }
    public final void setLayer(final Flags l) {
        layer = l;
    }
    public final void setPageNumber(final int pageNumber) {
        this.pageNumber = pageNumber;
    }
    /**
     * Stores the page size and turns on the extent fit of mode 7; a later setMode clears that flag
     * again.
     */
    public final void fitPageInto(final IntDimension dim) {
        dim.copyTo(pageSize);
        invalidateBase();
        scaled = true;
    }
    public final void setTotalPages(final int totalPages) {
        this.totalPages = totalPages;
    }
    public final void setPageView(final Palette palette) {
        pageView = palette;
    }
    public final int getBackgroundColor() {
        // In color mode 1 the top byte is masked off. Example: 0xFF00FF00 returns 0x0000FF00.
        return colorMode == 1 ? backgroundColor & 0xFFFFFF : backgroundColor;
    }
    public final int getRotation() {
        return rotation;
    }
    public final void setMinZoom(final int zoom) {
        minZoom = zoom;
    }
    public final void setItems(final Dimensions[] items) {
        this.items = items;
    }
    public final void setSize(final Size size) {
        this.size = size;
    }

    public final void setSource(final DataBlock source) {
        this.source = source;
    }
    /**
     * Clears scaled, so mode 7 uses its fixed scale until fitPageInto is called again.
     */
    public final void setMode(final int mode) {
        this.mode = mode;
        invalidateBase();
        scaled = false;
    }

    public static class Callback {}

    public static final class Size {
        private int width;
        private int height;
        public final void setWidth(final int value) {
            width = value;
        }
        public final void setHeight(final int value) {
            height = value;
        }
    }
}
