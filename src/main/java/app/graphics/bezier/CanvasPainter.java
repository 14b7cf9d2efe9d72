/*
 * Base of the painters that turn drawing calls into a tree of ShapeElements. The painter keeps the
 * root element (contentStream), the element that new output goes under (rootStream) and the
 * drawing state (defaultContext), whose resolved matrix maps every shape before it is added. A
 * shape call either paints at once or, between beginBatch and endBatching, only adds its outline
 * to the shared batch path; endBatching turns the batch into the pending command, which
 * fillAndStroke or applyPaint then paints. Pens and brushes come from the subclass getters and are
 * passed through the copier before a group keeps them. flushPath adds the pending command to the
 * tree; a subclass may override it to adjust the command first.
 */
package app.graphics.bezier;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.chart.layout.ArcShape;
import app.chart.layout.EditableImage;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.codec.context.AbstractCodec;
import copying.Copier;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;

public abstract class CanvasPainter {
    private final Copier copier;
    /**
     * The root of the output tree; setShapes replaces it, and rootStream never steps above it.
     */
    protected ShapeElement contentStream;
    protected ShapeElement rootStream;
    /**
     * Set by the subclass constructor; getState hands it out.
     */
    protected ShapeBuilder defaultContext;
    /**
     * True between beginBatch and endBatching; shape calls then only extend batch.
     */
    protected boolean batching;
    protected PathGroup batch;
    /**
     * The group that the next flushPath adds to the tree.
     */
    protected GlyphGroup pendingCommand;

    protected CanvasPainter(Copier copier) {
        this.copier = copier;
        contentStream = new ShapeElement();
        rootStream = contentStream;
    }

    public abstract ArgbColor getTextStyle();

    public abstract MeasuredFont getBorderStyle();

    /**
     * The pen that outlines shapes.
     */
    public abstract StrokeStyle getFillPaint();

    /**
     * The brush that fills closed shapes.
     */
    public abstract Paint2 getStrokeStyle();

    /**
     * The pen of lines, arcs and curves, which are never filled.
     */
    public abstract StrokeStyle getBasePaint();

    public ShapeBuilder getState() {
        return defaultContext;
    }

    /**
     * Adds the pending command under the current element and clears it.
     */
    protected void flushPath() {
        if (pendingCommand == null) {
            return;
        }
        rootStream.addChild(pendingCommand);
        pendingCommand = null;
    }

    /**
     * The output tree with a pending command added and empty elements below the root removed.
     */
    public final AbstractCodec getPrunedStream() {
        if (pendingCommand != null) {
            flushPath();
        }
        prune(contentStream);
        return contentStream;
    }

    private static void prune(ShapeElement element) {
        for (int i = element.getChildCount() - 1; i >= 0; i--) {
            SceneNode child = element.getChild(i);
            if (child instanceof ShapeElement) {
                ShapeElement nested = (ShapeElement) child;
                prune(nested);
                if (nested.getChildCount() == 0) {
                    element.removeChild(nested);
                }
            }
        }
    }

    /**
     * Continues drawing into the given tree, which becomes both the root and the current element.
     */
    public final void setShapes(ShapeElement shapes) {
        contentStream = shapes;
        rootStream = shapes;
    }

    public final void setOffset(MutablePoint point) {
        getState().setOffset(point);
    }

    protected final void ensureBatch() {
        if (batch == null) {
            batch = new PathGroup();
        }
    }

    /**
     * Starts a new batch; a batch left open before is dropped.
     */
    public final void beginBatch() {
        batching = true;
        batch = null;
    }

    /**
     * Closes the outline collected so far, so a later stroke joins its end back to its start.
     */
    public final void closeBatchWithStroke() {
        if (batch != null) {
            batch.setClosed(true);
        }
    }

    /**
     * Ends the batch; its outline, already in device space, becomes the pending command. An empty
     * batch leaves no pending command.
     */
    public final void endBatching() {
        batching = false;
        pendingCommand = null;
        if (batch != null && batch.getChildCount() > 0) {
            pendingCommand = new GlyphGroup();
            pendingCommand.addChild(batch);
        }
        batch = null;
    }

    /**
     * Fills the pending command with the brush and outlines it with the pen.
     */
    public final void fillAndStroke() {
        if (pendingCommand == null) {
            return;
        }
        pendingCommand.setEffect(copier.copy(getFillPaint()));
        pendingCommand.setPaint(copier.copy(getStrokeStyle()));
        flushPath();
    }

    /**
     * Outlines the pending command with the pen only.
     */
    public final void applyPaint() {
        if (pendingCommand == null) {
            return;
        }
        pendingCommand.setEffect(copier.copy(getFillPaint()));
        pendingCommand.setPaint(null);
        flushPath();
    }

    /**
     * Fills the pending command with the brush only, without an outline; the scene walkers call it
     * for a filled shape that draws no pen.
     */
    public final void stroke() {
        if (pendingCommand == null) {
            return;
        }
        pendingCommand.setEffect(null);
        pendingCommand.setPaint(copier.copy(getStrokeStyle()));
        flushPath();
    }

    /**
     * Maps the path through the state's matrix; while batching it joins the batch, otherwise it is
     * painted at once: a closed path with the shape pen and the brush, an open one with the line
     * pen alone. The batch itself is never added to itself.
     */
    protected final void emitWithPaint(PathGroup path) {
        if (batching) {
            ensureBatch();
            if (path != batch) {
                path.applyStyle(getState().resolve());
                batch.addSegment(path);
            }
            return;
        }
        path.applyStyle(getState().resolve());
        GlyphGroup group;
        if (path.isClosed()) {
            group = new GlyphGroup(copier.copy(getFillPaint()));
            group.setPaint(copier.copy(getStrokeStyle()));
        } else {
            group = new GlyphGroup(copier.copy(getBasePaint()));
        }
        group.addChild(path);
        // A pending command from a batch waits for its own paint call.
        GlyphGroup waiting = pendingCommand;
        pendingCommand = group;
        flushPath();
        pendingCommand = waiting;
    }

    public final void drawLine(MutablePoint start, MutablePoint end) {
        emitWithPaint(PathGroup.fromLine(toPoint(start), toPoint(end)));
    }

    /**
     * The points are a start point followed by three points for each cubic segment.
     */
    public final void drawPolyline(MutablePoint[] points) {
        FloatPoint[] converted = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            converted[i] = toPoint(points[i]);
        }
        emitWithPaint(PathGroup.openPath(converted));
    }

    /**
     * A single point: a line of zero length at the point, which the pen's cap makes visible.
     */
    public final void drawPoint(MutablePoint point) {
        emitWithPaint(PathGroup.fromLine(toPoint(point), toPoint(point)));
    }

    /**
     * A closed polygon through the points, filled with the brush and outlined with the pen.
     */
    public final void fillPolygon(MutablePoint[] points) {
        FloatPoint[] converted = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            converted[i] = toPoint(points[i]);
        }
        emitWithPaint(PathGroup.fromPoints(converted, true));
    }

    public final void drawRect(RectangleF rect) {
        emitWithPaint(PathGroup.fromRect(toRect(rect)));
    }

    /**
     * The ellipse inside the rectangle.
     */
    public final void drawImage(RectangleF rect) {
        PathGroup path = new PathGroup();
        path.addSegments(new ArcShape(toRect(rect)));
        path.setClosed(true);
        emitWithPaint(path);
    }

    /**
     * A pie: the arc of the ellipse inside the rectangle, joined to the centre by two edges.
     * Angles are in degrees.
     */
    public final void drawMarker(RectangleF rect, float startAngle, float sweepAngle) {
        ArcShape arc = new ArcShape(toRect(rect), startAngle, sweepAngle);
        PathGroup path = new PathGroup();
        path.addLine(arc.getCenter(), arc.getStartPoint());
        path.addSegments(arc);
        path.setClosed(true);
        emitWithPaint(path);
    }

    /**
     * An open arc of the ellipse inside the rectangle. Angles are in degrees.
     */
    public final void lineTo(RectangleF rect, float startAngle, float sweepAngle) {
        PathGroup path = new PathGroup();
        path.addSegments(new ArcShape(toRect(rect), startAngle, sweepAngle));
        emitWithPaint(path);
    }

    /**
     * A rectangle whose corners are quarters of an ellipse of the given size.
     */
    public final void drawRotated(RectangleF rect, SizeF corner) {
        float left = rect.getLeft();
        float top = rect.getTop();
        float right = rect.getRight();
        float bottom = rect.getBottom();
        float w = Math.min(corner.getWidth(), rect.getWidth());
        float h = Math.min(corner.getHeight(), rect.getHeight());
        PathGroup path = new PathGroup();
        path.addLine(new FloatPoint(left + w / 2, top), new FloatPoint(right - w / 2, top));
        path.addSegments(new ArcShape(new FloatRect(right - w, top, w, h), 270, 90));
        path.addLine(new FloatPoint(right, top + h / 2), new FloatPoint(right, bottom - h / 2));
        path.addSegments(new ArcShape(new FloatRect(right - w, bottom - h, w, h), 0, 90));
        path.addLine(new FloatPoint(right - w / 2, bottom), new FloatPoint(left + w / 2, bottom));
        path.addSegments(new ArcShape(new FloatRect(left, bottom - h, w, h), 90, 90));
        path.addLine(new FloatPoint(left, bottom - h / 2), new FloatPoint(left, top + h / 2));
        path.addSegments(new ArcShape(new FloatRect(left, top, w, h), 180, 90));
        path.setClosed(true);
        emitWithPaint(path);
    }

    /**
     * An arc of the ellipse inside the rectangle from the ray through start to the ray through end,
     * in the state's arc direction.
     */
    public final void drawBounds(Rect2 rect, Point2 start, Point2 end) {
        PathGroup path = new PathGroup();
        path.addSegments(arcBetween(rect, start, end));
        emitWithPaint(path);
    }

    /**
     * Like drawBounds, with a line from the current offset to the start of the arc first.
     */
    public final void drawSymbol(Rect2 rect, Point2 start, Point2 end) {
        ArcShape arc = arcBetween(rect, start, end);
        PathGroup path = new PathGroup();
        path.addLine(toPoint(getState().getOffset()), arc.getStartPoint());
        path.addSegments(arc);
        emitWithPaint(path);
    }

    /**
     * Places encoded image data over the rectangle, mapped by the state's matrix; images are not
     * part of a batch.
     */
    public final void addImage(RectangleF rect, byte[] data) {
        FloatPoint[] corners = new FloatPoint[] {
                new FloatPoint(rect.getLeft(), rect.getTop()),
                new FloatPoint(rect.getRight(), rect.getBottom()) };
        getState().resolve().transformPoints(corners);
        // A matrix that flips an axis swaps the corners, so the origin takes the smaller values.
        float x = Math.min(corners[0].getX(), corners[1].getX());
        float y = Math.min(corners[0].getY(), corners[1].getY());
        float width = Math.abs(corners[1].getX() - corners[0].getX());
        float height = Math.abs(corners[1].getY() - corners[0].getY());
        rootStream.addChild(new EditableImage(new FloatPoint(x, y), new FloatSize(width, height), data));
    }

    /**
     * Writes the text in the current font and text colour with its origin at the rectangle's
     * location, mapped by the state's matrix; the outline pen may be null. Text is not part of a
     * batch.
     */
    public final void drawDefaultText(String text, RectangleF rect, StrokeStyle outline) {
        GlyphGroup group = GlyphGroup.ofText(text, getBorderStyle(), new SolidBrush(getTextStyle()),
                copier.copy(outline));
        Matrix placement = new Matrix(1, 0, 0, 1, rect.getX(), rect.getY());
        placement.multiply(getState().resolve(), 1);
        group.setTable(placement);
        rootStream.addChild(group);
    }

    private ArcShape arcBetween(Rect2 rect, Point2 start, Point2 end) {
        RectangleF bounds = RectangleF.fromRectangle(rect);
        float[] startAngle = new float[] { 0.0F };
        float[] sweepAngle = new float[] { 0.0F };
        CurveAngles.computeAngles(bounds, Point2.toDimension(start), Point2.toDimension(end),
                getState().getStyleId(), startAngle, sweepAngle);
        return new ArcShape(toRect(bounds), startAngle[0], sweepAngle[0]);
    }

    private static FloatPoint toPoint(MutablePoint point) {
        return new FloatPoint(point.getX(), point.getY());
    }

    private static FloatRect toRect(RectangleF rect) {
        return new FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
}
