/*
 * The painter that the Windows metafile render steps draw into. It turns each played record into
 * the ShapeElement tree of CanvasPainter: the device context is a ViewTransform (mapping mode,
 * window and viewport, colours, text settings and the current position), built from the frame
 * settings handed to the constructor, and the object table is a GdiObjectTable whose selected pen,
 * brush and font give the paints that the inherited shape calls use. Clip records nest a new
 * element under the current one with the clip as its owner shape, so later output lands inside
 * the clip; select-clip-region starts again from the root, except in and mode. Saved states keep
 * the context, the current element and the table's selections together.
 */
package app.gdi.select;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.ShapeElement;
import app.codec.model.Cursor2;
import app.codec.model.Frame;
import app.codec.model.Geometry;
import app.codec.model.Label;
import app.codec.model.TableSection;
import app.color.Packet;
import app.graphics.bezier.CanvasPainter;
import app.graphics.bezier.CurveAngles;
import app.render.emf.Duplicable;
import copying.PassThroughCopier;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import graphics.convert.LegacyFontConverter;

import java.util.ArrayDeque;
import java.util.Deque;

public class PathRenderer extends CanvasPainter {
    /**
     * The frame settings the context was built from (an Envelope or a Record); the scene
     * synchronizer reads the envelope back from here.
     */
    public final Duplicable source;
    private final GdiObjectTable objects = new GdiObjectTable();
    /**
     * One entry per saved context, newest first.
     */
    private final Deque<SavedState> savedStates = new ArrayDeque<SavedState>();

    public PathRenderer(Duplicable source) {
        super(new PassThroughCopier());
        this.source = source;
        defaultContext = new ViewTransform(source, null);
    }

    /**
     * The device context: mapping, colours, text settings and current position.
     */
    public final ViewTransform getCurrentState() {
        return (ViewTransform) defaultContext;
    }

    /**
     * The table of created and stock objects and their selections.
     */
    public final GdiObjectTable getObjects() {
        return objects;
    }

    /**
     * Saves the context, the current element and the selections, for a later drawId to restore.
     */
    public final void reset() {
        savedStates.push(new SavedState(getCurrentState().copy(), rootStream));
        objects.saveState();
    }

    /**
     * Restores a saved state: a negative value counts back from the newest save, a positive one
     * names the save by its number from the oldest. States above it are dropped; a value that
     * names no save leaves everything as it is.
     */
    public final void drawId(short savedIndex) {
        int count = savedIndex < 0 ? -savedIndex : savedStates.size() - savedIndex + 1;
        if (count <= 0 || count > savedStates.size()) {
            return;
        }
        SavedState saved = null;
        for (int i = 0; i < count; i++) {
            saved = savedStates.pop();
            objects.restoreState();
        }
        defaultContext = saved.state;
        rootStream = saved.element;
    }

    @Override
    public ArgbColor getTextStyle() {
        return new ArgbColor(getCurrentState().getScreenDpi());
    }

    /**
     * The selected font as LegacyFontConverter makes it; when the selected font has been deleted,
     * the stock system font stands in.
     */
    @Override
    public MeasuredFont getBorderStyle() {
        Frame font = objects.getSelectedPen();
        if (font == null) {
            font = (Frame) objects.findObject(Integer.MIN_VALUE + 13);
        }
        return LegacyFontConverter.convertLegacyFont(font);
    }

    /**
     * The pen of the selected pen object; the null pen and pen style 5 (none) outline nothing.
     */
    @Override
    public StrokeStyle getFillPaint() {
        Duplicable selected = objects.getSelectedRegion();
        if (!(selected instanceof Cursor2)) {
            return null;
        }
        Cursor2 pen = (Cursor2) selected;
        if ((pen.getHeight() & 0xF) == 5) {
            return null;
        }
        // A zero width is the one-pixel cosmetic pen.
        return new StrokeStyle(new ArgbColor(pen.getWidth()), Math.max(1, pen.getBuffer().getX()));
    }

    /**
     * The brush of the selected brush object; the null brush and brush style 1 (hollow) fill
     * nothing.
     */
    @Override
    public Paint2 getStrokeStyle() {
        return toPaint(objects.getSelectedBrush());
    }

    @Override
    public StrokeStyle getBasePaint() {
        return getFillPaint();
    }

    private static Paint2 toPaint(Duplicable selected) {
        if (!(selected instanceof Geometry)) {
            return null;
        }
        Geometry brush = (Geometry) selected;
        if (brush.getWidth() == 1) {
            return null;
        }
        return new SolidBrush(new ArgbColor(brush.getHeight()));
    }

    /**
     * Fills the pending command with the brush alone.
     */
    public final void fillPath() {
        if (pendingCommand == null) {
            return;
        }
        pendingCommand.setEffect(null);
        pendingCommand.setPaint(getStrokeStyle());
        flushPath();
    }

    /**
     * Moves the current position without drawing.
     */
    public final void moveTo(MutablePoint point) {
        setOffset(point);
    }

    /**
     * An open polyline through the points.
     */
    public final void drawPoints(MutablePoint[] points) {
        emitWithPaint(toPath(points, false));
    }

    /**
     * A closed polygon through the points.
     */
    public final void strokePolyline(MutablePoint[] points) {
        emitWithPaint(toPath(points, true));
    }

    /**
     * Several closed polygons painted as one shape, so the fill mode decides the holes.
     */
    public final void strokePolylines(MutablePoint[][] polygons) {
        beginBatch();
        for (MutablePoint[] polygon : polygons) {
            emitWithPaint(toPath(polygon, true));
        }
        endBatching();
        fillAndStroke();
    }

    /**
     * The pie cut from the ellipse inside the rectangle by the rays through the two points.
     */
    public final void drawRoute(Rect2 rect, Point2 start, Point2 end) {
        RectangleF bounds = RectangleF.fromRectangle(rect);
        float[] startAngle = new float[] { 0.0F };
        float[] sweepAngle = new float[] { 0.0F };
        CurveAngles.computeAngles(bounds, Point2.toDimension(start), Point2.toDimension(end),
                getState().getStyleId(), startAngle, sweepAngle);
        drawMarker(bounds, startAngle[0], sweepAngle[0]);
    }

    /**
     * One pixel at the point, in the text colour.
     */
    public final void setPixel(int x, int y) {
        PathGroup path = PathGroup.fromRect(new FloatRect(x, y, 1, 1));
        path.applyStyle(getState().resolve());
        GlyphGroup group = new GlyphGroup();
        group.setPaint(new SolidBrush(getTextStyle()));
        group.addChild(path);
        rootStream.addChild(group);
    }

    /**
     * Intersects the clip with the rectangle.
     */
    public final void drawBitmap(Rect2 rect) {
        pushClip(PathGroup.fromRect(toRect(rect)));
    }

    /**
     * Removes the rectangle from the clip: the clip shape is the window with the rectangle cut
     * out, the cut running the other way round so that it stays a hole under either fill rule.
     */
    public final void excludeClip(Rect2 rect) {
        ViewTransform state = getCurrentState();
        Rect2 window = new Rect2(state.getScrollOffset().getX(), state.getScrollOffset().getY(),
                state.getPageSize().getWidth(), state.getPageSize().getHeight());
        window.normalize();
        PathGroup path = PathGroup.fromRect(toRect(window));
        PathGroup hole = PathGroup.fromPoints(new FloatPoint[] {
                new FloatPoint(rect.getLeft(), rect.getTop()),
                new FloatPoint(rect.getLeft(), rect.getBottom()),
                new FloatPoint(rect.getRight(), rect.getBottom()),
                new FloatPoint(rect.getRight(), rect.getTop()) }, true);
        path.addSegment(hole);
        pushClip(path);
    }

    /**
     * Sets the clip from the region: mode 5 (copy) replaces it, mode 1 (and) intersects it; any
     * other mode, or mode 5 with no region, removes the clip.
     */
    public final void setSection(int mode, TableSection region) {
        if (mode != 1) {
            rootStream = contentStream;
        }
        if (region != null && (mode == 5 || mode == 1)) {
            pushClip(regionPath(region));
        }
    }

    /**
     * Fills the region with the selected brush.
     */
    public final void drawSection(TableSection region) {
        fillRegion(region, getStrokeStyle());
    }

    /**
     * Fills the region with the brush object at the given index.
     */
    public final void drawTiles(TableSection region, int brushIndex) {
        fillRegion(region, toPaint(objects.findObject(brushIndex)));
    }

    /**
     * Outlines each rectangle of the region with the brush object at the given index, in a pen
     * as wide as the given width.
     */
    public final void drawTexture(int brushIndex, short height, TableSection region, short width) {
        if (region == null) {
            return;
        }
        Paint2 paint = toPaint(objects.findObject(brushIndex));
        if (paint == null) {
            return;
        }
        GlyphGroup group = new GlyphGroup(new StrokeStyle(paint, Math.max(width, height)));
        group.addChild(regionPath(region));
        rootStream.addChild(group);
    }

    /**
     * Draws a device-independent bitmap over the destination rectangle. The raster operation
     * decides only whether the destination is painted with the bitmap or left as it is.
     */
    public final void drawBitmap(Packet bitmap, FloatPoint origin, FloatSize size, int rasterOperation) {
        byte[] data = toBitmapFile(bitmap);
        if (data == null || rasterOperation == 0x00AA0029) {
            return;
        }
        addImage(new RectangleF(origin.getX(), origin.getY(), size.getWidth(), size.getHeight()), data);
    }

    /**
     * Bit-block transfer to the destination rectangle: with no bitmap the destination is painted
     * with the selected brush, as a pattern block transfer does; otherwise the bitmap is placed
     * over it.
     */
    public final void drawImage(Packet bitmap, int x, int y, int width, int height, int rasterOperation,
            int sourceX, int sourceY, Packet mask, int maskX, int mode) {
        if (bitmap == null) {
            Paint2 paint = getStrokeStyle();
            if (paint == null) {
                return;
            }
            PathGroup path = PathGroup.fromRect(new FloatRect(x, y, width, height));
            path.applyStyle(getState().resolve());
            GlyphGroup group = new GlyphGroup();
            group.setPaint(paint);
            group.addChild(path);
            rootStream.addChild(group);
            return;
        }
        drawBitmap(bitmap, new FloatPoint(x, y), new FloatSize(width, height), rasterOperation);
    }

    /**
     * Lays the label's text out from its reference point in the selected font and returns the
     * box it takes, in logical units. Unless only bounds are wanted, the text is drawn too, in the
     * text colour. The text alignment flags place the box: 2 right, 6 centre, 8 bottom, 24
     * baseline.
     */
    public final Rect2[] layoutText(Label label, int count, float scaleX, float scaleY, boolean boundsOnly) {
        String text = label.getName() == null ? "" : label.getName();
        MeasuredFont font = getBorderStyle();
        ViewTransform state = getCurrentState();
        float width = font.stringWidth(text) + state.getZoomLevel() * text.length();
        float height = font.getSize();
        Point2 reference = label.getBufferState();
        float x = reference.getX();
        float y = reference.getY();
        int align = state.getRotation();
        if ((align & 6) == 6) {
            x -= width / 2;
        } else if ((align & 2) == 2) {
            x -= width;
        }
        if ((align & 24) == 24) {
            y -= font.getAscent();
        } else if ((align & 8) == 8) {
            y -= height;
        }
        RectangleF box = new RectangleF(x, y, width, height);
        if (!boundsOnly) {
            drawDefaultText(text, box, null);
        }
        return new Rect2[] { Rect2.fromBounds(box) };
    }

    private void pushClip(PathGroup clip) {
        clip.setClosed(true);
        clip.applyStyle(getState().resolve());
        GlyphGroup owner = new GlyphGroup();
        owner.addChild(clip);
        ShapeElement element = new ShapeElement();
        element.setOwner(owner);
        rootStream.addChild(element);
        rootStream = element;
    }

    private void fillRegion(TableSection region, Paint2 paint) {
        if (region == null || paint == null) {
            return;
        }
        PathGroup path = regionPath(region);
        path.applyStyle(getState().resolve());
        GlyphGroup group = new GlyphGroup();
        group.setPaint(paint);
        group.addChild(path);
        rootStream.addChild(group);
    }

    /**
     * The region's rectangles as one path; empty slots are skipped.
     */
    private static PathGroup regionPath(TableSection region) {
        PathGroup path = new PathGroup();
        for (Rect2 rect : region.getItems()) {
            if (rect != null) {
                path.addRect(toRect(rect));
            }
        }
        path.setClosed(true);
        return path;
    }

    private static PathGroup toPath(MutablePoint[] points, boolean closed) {
        FloatPoint[] converted = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            converted[i] = new FloatPoint(points[i].getX(), points[i].getY());
        }
        return PathGroup.fromPoints(converted, closed);
    }

    private static FloatRect toRect(Rect2 rect) {
        return new FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * The packet's header and body, a device-independent bitmap, behind the 14-byte file header
     * that makes it a BMP file; null when the packet holds no bitmap header.
     */
    private static byte[] toBitmapFile(Packet bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] header = bitmap.getHeader() == null ? new byte[0] : bitmap.getHeader();
        byte[] body = bitmap.getBody() == null ? new byte[0] : bitmap.getBody();
        byte[] dib = new byte[header.length + body.length];
        System.arraycopy(header, 0, dib, 0, header.length);
        System.arraycopy(body, 0, dib, header.length, body.length);
        if (dib.length < 40) {
            return null;
        }
        int infoSize = readInt(dib, 0);
        int bitCount = (dib[14] & 0xFF) | (dib[15] & 0xFF) << 8;
        int compression = readInt(dib, 16);
        int colorsUsed = readInt(dib, 32);
        int colors = colorsUsed != 0 ? colorsUsed : bitCount <= 8 ? 1 << bitCount : 0;
        // Bit-field masks follow a 40-byte header when the compression says so.
        int masks = compression == 3 && infoSize == 40 ? 12 : 0;
        int bitsOffset = 14 + infoSize + masks + colors * 4;
        byte[] file = new byte[14 + dib.length];
        file[0] = 'B';
        file[1] = 'M';
        writeInt(file, 2, file.length);
        writeInt(file, 10, bitsOffset);
        System.arraycopy(dib, 0, file, 14, dib.length);
        return file;
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    private static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
    }

    private static final class SavedState {
        private final ViewTransform state;
        private final ShapeElement element;

        private SavedState(ViewTransform state, ShapeElement element) {
            this.state = state;
            this.element = element;
        }
    }
}
