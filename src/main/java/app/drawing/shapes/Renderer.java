/*
 * Plays EMF and WMF records onto a Graphics2D the way a GDI device context would: it keeps the
 * object table, the drawing state with its save stack, the window and viewport mapping, the world
 * transform, the clip, the current position and an open path bracket. Records change that state
 * and draw through it; shapes drawn while a path bracket is open are added to the path instead.
 * The graphics' transform and clip at construction are the base every mapping and clip starts
 * from, and finish puts them back.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.render.state.FontSet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Stack;

final class Renderer {
    /**
     * The stock objects, indexed as GDI numbers them: brushes 0 to 5, pens 6 to 8, fonts 10 to 17.
     * A select with the high bit set names one of these instead of a slot of the object table.
     */
    static Object[] objects = createStockObjects();
    /**
     * The pieces of the header's evaluation notice, stored encoded. The encoded table is not part of
     * this code, so its pieces are empty and nothing is decoded: the notice keeps its plain parts.
     */
    static final String[] textTable = {"", "", "", "", "", ""};
    static final String suffix = "";

    static String decodeText(String encoded) {
        return encoded;
    }

    private final Graphics2D graphics;
    private final AffineTransform baseTransform;
    private final Shape baseClip;
    private final Stack saved = new Stack();

    RenderState state = new RenderState();
    /**
     * The object table: records create objects into slots and select or delete them by slot.
     */
    ArrayList buffer = new ArrayList();
    /**
     * Elements collected while playing, or null when none were collected.
     */
    ArrayList extraElements = null;
    /**
     * True between the begin-path and end-path records: shapes then go into state.path.
     */
    boolean pathOpen = false;
    /**
     * When set, records that set or modify the world transform are ignored.
     */
    boolean ignoreTransforms = false;
    /**
     * Device pixels per millimetre, from the EMF header; the metric mapping modes use them.
     */
    double scaleX = 1, scaleY = 1;
    /**
     * Logical units per device pixel under the page and world transforms, kept by
     * updateTransform: a pattern brush lays its bitmap one bitmap pixel to one device pixel.
     */
    double scale = 1;
    /**
     * Playback options; sizeMode 1 reads a positive font height as a size in points.
     */
    final Options options = new Options();

    static final class Options {
        int sizeMode;
    }
    /**
     * Decodes font face names stored as bytes, by the font's character set.
     */
    FontSet textDecoders = FontSet.DEFAULT;
    /**
     * True unless the graphics draws to a screen; text is then not rescaled for the screen.
     */
    final boolean offscreen;
    Dimension sourceSize, targetSize;
    private Point position = new Point();
    private Shape lastFilled;

    Renderer(Graphics2D graphics) {
        this.graphics = graphics;
        this.baseTransform = graphics.getTransform();
        this.baseClip = graphics.getClip();
        GraphicsConfiguration configuration = graphics.getDeviceConfiguration();
        this.offscreen = configuration == null
                || configuration.getDevice().getType() != GraphicsDevice.TYPE_RASTER_SCREEN;
        state.pageTransform = new AffineTransform();
        state.worldTransform = new AffineTransform();
        state.windowBounds = new Rectangle(0, 0, 1, 1);
        state.viewportBounds = new Rectangle(0, 0, 1, 1);
        state.fillStyle = (FillStyle) objects[0];
        state.pen = (PenBuilder) objects[7];
        state.textStyle = (WmfFont) objects[13];
    }

    private static Object[] createStockObjects() {
        Object[] stock = new Object[18];
        stock[0] = new PaintColor(Color.WHITE);
        stock[1] = new PaintColor(new Color(192, 192, 192));
        stock[2] = new PaintColor(new Color(128, 128, 128));
        stock[3] = new PaintColor(new Color(64, 64, 64));
        stock[4] = new PaintColor(Color.BLACK);
        stock[5] = new PaintColor(null);
        try {
            stock[6] = new PenBuilder(0, 0, Color.WHITE);
            stock[7] = new PenBuilder(0, 0, Color.BLACK);
            stock[8] = new PenBuilder(5, 0, Color.BLACK);
        } catch (StorageException e) {
            throw new IllegalStateException(e.getMessage());
        }
        stock[10] = new WmfFont("Courier New", Font.PLAIN, 12);
        stock[11] = new WmfFont("Courier New", Font.PLAIN, 12);
        stock[12] = new WmfFont("Arial", Font.PLAIN, 12);
        stock[13] = new WmfFont("Arial", Font.PLAIN, 12);
        stock[14] = new WmfFont("Arial", Font.PLAIN, 12);
        stock[16] = new WmfFont("Courier New", Font.PLAIN, 12);
        stock[17] = new WmfFont("Arial", Font.PLAIN, 12);
        return stock;
    }

    Graphics2D getGraphics() {
        return graphics;
    }

    /**
     * Puts back the transform and clip the graphics had before playback.
     */
    void finish() {
        graphics.setTransform(baseTransform);
        graphics.setClip(baseClip);
    }

    // ---- object table ----

    /**
     * Stores the object in the given slot, growing the table as needed (EMF create records).
     */
    void putObject(int index, Object object) {
        while (buffer.size() <= index)
            buffer.add(null);
        buffer.set(index, object);
    }

    /**
     * Stores the object in the lowest free slot (WMF create records) and returns that slot.
     */
    int createObject(Object object) {
        int index = buffer.indexOf(null);
        if (index < 0) {
            index = buffer.size();
            buffer.add(object);
        } else
            buffer.set(index, object);
        return index;
    }

    Object getObject(int index) {
        if ((index & 0x80000000) != 0) {
            index &= 0x7FFFFFFF;
            return index < objects.length ? objects[index] : null;
        }
        return index >= 0 && index < buffer.size() ? buffer.get(index) : null;
    }

    void deleteObject(int index) {
        if ((index & 0x80000000) == 0 && index >= 0 && index < buffer.size())
            buffer.set(index, null);
    }

    /**
     * Makes the object in the slot the current pen, brush or font, or, for a region, the clip.
     */
    void selectObject(int index) throws StorageException {
        Object object = getObject(index);
        if (object instanceof PenBuilder)
            state.pen = (PenBuilder) object;
        else if (object instanceof FillStyle)
            state.fillStyle = (FillStyle) object;
        else if (object instanceof WmfFont)
            state.textStyle = (WmfFont) object;
        else if (object instanceof RectRegion)
            selectClipRegion((RectRegion) object, 5);
    }

    RectRegion getRegion(int index) {
        Object object = getObject(index);
        return object instanceof RectRegion ? (RectRegion) object : null;
    }

    // ---- saved states ----

    void saveDc() {
        saved.push(state.clone());
    }

    /**
     * A negative count is relative to the top of the stack (-1 restores the last save); a positive
     * one names the save by its number from the bottom.
     */
    void restoreDc(int count) {
        int target = count < 0 ? saved.size() + count : count - 1;
        if (target < 0 || target >= saved.size())
            return;
        RenderState restored = null;
        while (saved.size() > target)
            restored = (RenderState) saved.pop();
        state = restored;
        updateTransform();
        applyClip();
    }

    // ---- modes and colours ----

    void setBkMode(int mode) {
        state.opaque = mode == 2;
    }

    void setBkColor(Color color) {
        state.backgroundColor = color;
    }

    void setTextColor(Color color) {
        state.textColor = color;
    }

    void setTextAlign(int align) {
        state.textAlign = align;
    }

    void setPolyFillMode(int mode) {
        state.mode = mode;
    }

    void setRop2(int rop) {
        state.drawOp = rop;
    }

    void setArcDirection(int direction) {
        state.arcDirection = direction;
    }

    void setMiterLimit(float limit) {
        state.miterLimit = limit;
    }

    void setMapMode(int mode) {
        state.mapMode = mode;
        updateTransform();
    }

    // ---- window, viewport and world mapping ----

    void setWindowOrg(int x, int y) {
        state.windowBounds.setLocation(x, y);
        updateTransform();
    }

    void setWindowExt(Dimension size) {
        state.windowBounds.setSize(size);
        updateTransform();
    }

    void setViewportOrg(int x, int y) {
        state.viewportBounds.setLocation(x, y);
        updateTransform();
    }

    void setViewportExt(Dimension size) {
        state.viewportBounds.setSize(size);
        updateTransform();
    }

    void offsetWindowOrg(int dx, int dy) {
        setWindowOrg(state.windowBounds.x + dx, state.windowBounds.y + dy);
    }

    void offsetViewportOrg(int dx, int dy) {
        setViewportOrg(state.viewportBounds.x + dx, state.viewportBounds.y + dy);
    }

    void scaleWindowExt(int xNum, int xDenom, int yNum, int yDenom) {
        if (xDenom == 0 || yDenom == 0)
            return;
        Rectangle w = state.windowBounds;
        setWindowExt(new Dimension(w.width * xNum / xDenom, w.height * yNum / yDenom));
    }

    void scaleViewportExt(int xNum, int xDenom, int yNum, int yDenom) {
        if (xDenom == 0 || yDenom == 0)
            return;
        Rectangle v = state.viewportBounds;
        setViewportExt(new Dimension(v.width * xNum / xDenom, v.height * yNum / yDenom));
    }

    void setWorldTransform(AffineTransform transform) {
        state.worldTransform = new AffineTransform(transform);
        updateTransform();
    }

    /**
     * Mode 1 resets to identity, 2 multiplies on the left, 3 on the right, 4 replaces.
     */
    void modifyWorldTransform(AffineTransform transform, int mode) {
        switch (mode) {
            case 1:
                state.worldTransform = new AffineTransform();
                break;
            case 2:
                state.worldTransform.concatenate(transform);
                break;
            case 3:
                state.worldTransform.preConcatenate(transform);
                break;
            case 4:
                state.worldTransform = new AffineTransform(transform);
                break;
            default:
                return;
        }
        updateTransform();
    }

    /**
     * Millimetres per logical unit of the metric and English mapping modes 2 to 6.
     */
    private static double unitMillimetres(int mapMode) {
        switch (mapMode) {
            case 2: return 0.1;
            case 3: return 0.01;
            case 4: return 0.254;
            case 5: return 0.0254;
            case 6: return 25.4 / 1440;
            default: return 0;
        }
    }

    /**
     * Sets base x page x world on the graphics; the page part maps the window onto the viewport.
     */
    private void updateTransform() {
        Rectangle w = state.windowBounds, v = state.viewportBounds;
        AffineTransform page = new AffineTransform();
        page.translate(v.x, v.y);
        double mm = unitMillimetres(state.mapMode);
        if (mm > 0)
            page.scale(scaleX * mm, -scaleY * mm);
        else if ((state.mapMode == 7 || state.mapMode == 8) && w.width != 0 && w.height != 0) {
            double sx = (double) v.width / w.width, sy = (double) v.height / w.height;
            if (state.mapMode == 7) {
                // isotropic: the smaller scale on both axes, keeping each axis' sign
                double s = Math.min(Math.abs(sx), Math.abs(sy));
                sx = Math.signum(sx) * s;
                sy = Math.signum(sy) * s;
            }
            page.scale(sx, sy);
        }
        page.translate(-w.x, -w.y);
        state.pageTransform = page;
        AffineTransform logical = new AffineTransform(page);
        logical.concatenate(state.worldTransform);
        double det = Math.abs(logical.getDeterminant());
        scale = det > 0 ? 1 / Math.sqrt(det) : 1;
        AffineTransform t = new AffineTransform(baseTransform);
        t.concatenate(page);
        t.concatenate(state.worldTransform);
        graphics.setTransform(t);
    }

    // ---- clipping ----

    /**
     * The shape in base coordinates, from the current logical coordinates.
     */
    private Shape toBase(Shape shape) {
        AffineTransform t = new AffineTransform(state.pageTransform);
        t.concatenate(state.worldTransform);
        return t.createTransformedShape(shape);
    }

    /**
     * Combines the clip with a shape: 1 intersect, 2 union, 3 exclusive or, 4 difference, 5 copy.
     */
    private void combineClip(Shape shape, int mode) {
        Area area = shape == null ? null : new Area(toBase(shape));
        Area clip = state.clipShape == null ? null : new Area(state.clipShape);
        switch (mode) {
            case 1:
                if (clip != null && area != null)
                    area.intersect(clip);
                break;
            case 2:
                if (clip != null && area != null)
                    area.add(clip);
                else
                    area = null;
                break;
            case 3:
                if (clip != null && area != null)
                    area.exclusiveOr(clip);
                break;
            case 4:
                if (area != null) {
                    Area whole = clip != null ? clip : new Area(new Rectangle2D.Double(-1e7, -1e7, 2e7, 2e7));
                    whole.subtract(area);
                    area = whole;
                }
                break;
            case 5:
                break;
            default:
                return;
        }
        state.clipShape = area;
        applyClip();
    }

    private void applyClip() {
        AffineTransform t = graphics.getTransform();
        graphics.setTransform(baseTransform);
        graphics.setClip(baseClip);
        if (state.clipShape != null)
            graphics.clip(state.clipShape);
        graphics.setTransform(t);
    }

    void clipRect(Rectangle rect, int mode) {
        combineClip(rect, mode);
    }

    void selectClipRegion(Shape region, int mode) {
        if (region == null && mode == 5) {
            state.clipShape = null;
            applyClip();
        } else
            combineClip(region, mode);
    }

    void offsetClip(int dx, int dy) {
        if (state.clipShape == null)
            return;
        AffineTransform t = new AffineTransform(state.pageTransform);
        t.concatenate(state.worldTransform);
        Point2D d = t.deltaTransform(new Point2D.Double(dx, dy), null);
        state.clipShape = AffineTransform.getTranslateInstance(d.getX(), d.getY()).createTransformedShape(state.clipShape);
        applyClip();
    }

    // ---- paths ----

    void beginPath() {
        pathOpen = true;
        state.path = new GeneralPath(state.getFillModeCode());
        state.path.moveTo(position.x, position.y);
    }

    void endPath() {
        pathOpen = false;
    }

    void abortPath() {
        pathOpen = false;
        state.path = null;
    }

    void closeFigure() {
        if (pathOpen && state.path != null)
            state.path.closePath();
    }

    void fillPath() throws StorageException {
        if (state.path != null) {
            fill(state.path);
            state.path = null;
        }
    }

    void strokePath() throws StorageException {
        if (state.path != null) {
            stroke(state.path);
            state.path = null;
        }
    }

    void strokeAndFillPath() throws StorageException {
        if (state.path != null) {
            fill(state.path);
            stroke(state.path);
            state.path = null;
        }
    }

    void selectClipPath(int mode) {
        if (state.path != null) {
            combineClip(state.path, mode);
            state.path = null;
        }
    }

    // ---- drawing ----

    private void fill(Shape shape) {
        FillStyle brush = state.fillStyle;
        if (brush == null)
            return;
        brush.apply(this);
        graphics.fill(shape);
    }

    private void stroke(Shape shape) throws StorageException {
        PenBuilder pen = state.pen;
        if (pen == null)
            return;
        if (pen.pattern != null)
            pen.pattern.apply(this);
        else
            graphics.setPaint(pen.paint);
        graphics.setStroke(pen.stroke);
        graphics.draw(shape);
    }

    /**
     * Strokes the shape with the current pen, or adds it to the open path. A closed figure is
     * filled and then stroked; in a path it is added once, by fillShape.
     */
    void drawShape(Shape shape) throws StorageException {
        if (pathOpen && state.path != null) {
            if (shape != lastFilled)
                state.path.append(shape, false);
        } else
            stroke(shape);
        lastFilled = null;
    }

    /**
     * Fills the shape with the current brush, or adds it to the open path.
     */
    void fillShape(Shape shape) throws StorageException {
        if (pathOpen && state.path != null)
            state.path.append(shape, false);
        else
            fill(shape);
        lastFilled = shape;
    }

    /**
     * Fills and then strokes the shape, as GDI draws closed figures.
     */
    void drawFilled(Shape shape) throws StorageException {
        if (pathOpen && state.path != null)
            state.path.append(shape, false);
        else {
            fill(shape);
            stroke(shape);
        }
    }

    private GeneralPath polyline(Point[] points, boolean close) {
        GeneralPath path = new GeneralPath(state.getFillModeCode());
        if (points.length == 0)
            return path;
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++)
            path.lineTo(points[i].x, points[i].y);
        if (close)
            path.closePath();
        return path;
    }

    void drawPolygon(Point[] points) throws StorageException {
        drawFilled(polyline(points, true));
    }

    void drawPolyline(Point[] points) throws StorageException {
        drawShape(polyline(points, false));
    }

    /**
     * Draws lines from the current position through the points, which then ends at the last one.
     */
    void polylineTo(Point[] points) throws StorageException {
        for (int i = 0; i < points.length; i++)
            lineTo(points[i]);
    }

    void drawPolyPolygon(Point[][] polygons) throws StorageException {
        GeneralPath path = new GeneralPath(state.getFillModeCode());
        for (int i = 0; i < polygons.length; i++)
            path.append(polyline(polygons[i], true), false);
        drawFilled(path);
    }

    void drawPolyPolyline(Point[][] polylines) throws StorageException {
        for (int i = 0; i < polylines.length; i++)
            drawPolyline(polylines[i]);
    }

    /**
     * Cubic Bezier segments: a start point, then three points per segment.
     */
    void drawPolyBezier(Point[] points) throws StorageException {
        if (points.length == 0)
            return;
        GeneralPath path = new GeneralPath(state.getFillModeCode());
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i + 2 < points.length; i += 3)
            path.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
        drawShape(path);
    }

    /**
     * Bezier segments starting at the current position, which then moves to the last point.
     */
    void polyBezierTo(Point[] points) throws StorageException {
        Point[] all = new Point[points.length + 1];
        all[0] = new Point(position);
        System.arraycopy(points, 0, all, 1, points.length);
        if (pathOpen && state.path != null) {
            for (int i = 1; i + 2 < all.length; i += 3)
                state.path.curveTo(all[i].x, all[i].y, all[i + 1].x, all[i + 1].y, all[i + 2].x, all[i + 2].y);
        } else
            drawPolyBezier(all);
        if (points.length > 0)
            position = new Point(points[points.length - 1]);
    }

    /**
     * A line from the current position to the arc's start, then the arc; the current position
     * moves to the arc's end.
     */
    void arcTo(Arc2D arc) throws StorageException {
        Point2D start = arc.getStartPoint();
        lineTo(new Point((int) Math.round(start.getX()), (int) Math.round(start.getY())));
        if (pathOpen && state.path != null)
            state.path.append(arc, true);
        else
            stroke(arc);
        Point2D end = arc.getEndPoint();
        position = new Point((int) Math.round(end.getX()), (int) Math.round(end.getY()));
    }

    void moveTo(int x, int y) {
        position = new Point(x, y);
        if (pathOpen && state.path != null)
            state.path.moveTo(x, y);
    }

    void lineTo(Point point) throws StorageException {
        if (pathOpen && state.path != null)
            state.path.lineTo(point.x, point.y);
        else
            stroke(new Line2D.Float(position.x, position.y, point.x, point.y));
        position = new Point(point);
    }

    void setPixel(Point point, Color color) {
        graphics.setColor(color);
        graphics.fill(new Rectangle(point.x, point.y, 1, 1));
    }

    /**
     * Fills the region with the brush in the given slot, or with the current brush for a slot of
     * -1.
     */
    void fillRegion(Shape region, int brushIndex) throws StorageException {
        FillStyle brush = state.fillStyle;
        if (brushIndex != -1) {
            Object object = getObject(brushIndex);
            if (object instanceof FillStyle)
                brush = (FillStyle) object;
        }
        if (brush != null) {
            brush.apply(this);
            graphics.fill(region);
        }
    }

    // ---- bitmaps ----

    /**
     * Copies the src part of the image into dest. Without an image the raster operation paints
     * dest alone: black (0x42), white (0xFF0062) or the current brush (0xF00021).
     */
    void drawBitmap(int rop, BufferedImage image, Rectangle dest, Rectangle src) throws StorageException {
        if (image == null) {
            if (rop == 0x42) {
                graphics.setColor(Color.BLACK);
                graphics.fill(dest);
            } else if (rop == 0xFF0062) {
                graphics.setColor(Color.WHITE);
                graphics.fill(dest);
            } else if (rop == 0xF00021)
                fill(dest);
            return;
        }
        Rectangle s = src != null ? src : new Rectangle(0, 0, image.getWidth(), image.getHeight());
        graphics.drawImage(image, dest.x, dest.y, dest.x + dest.width, dest.y + dest.height,
                s.x, s.y, s.x + s.width, s.y + s.height, null);
    }

    void drawImage(BufferedImage image, AffineTransform transform) {
        graphics.drawImage(image, transform, null);
    }

    // ---- text ----

    void drawTextRuns(BaseRecord[] runs, int mode, float scaleX, float scaleY) throws StorageException {
        for (int i = 0; i < runs.length; i++)
            drawText(runs[i], mode, scaleX, scaleY);
    }

    /**
     * Draws the text's bytes at its point, or at the current position when the alignment has the
     * update flag (1), which then moves past the text. Alignment bits: 2 right, 6 centre, 8
     * bottom, 24 baseline, otherwise top and left. The points, when given, are the advances of
     * the characters one by one.
     */
    void drawText(BaseRecord text, int mode, float scaleX, float scaleY) throws StorageException {
        WmfFont wmfFont = state.textStyle;
        Font font = wmfFont != null && wmfFont.rotatedFont != null ? wmfFont.rotatedFont : graphics.getFont();
        String s = text.text != null ? text.text
                : new String(text.bytes, Charset.forName("windows-1252"));
        graphics.setFont(font);
        FontMetrics metrics = graphics.getFontMetrics();
        boolean update = (state.textAlign & 1) != 0;
        Point at = update ? new Point(position) : text.point;
        double width = 0;
        if (text.points != null && text.points.length >= s.length())
            for (int i = 0; i < s.length(); i++)
                width += text.points[i];
        else
            width = metrics.stringWidth(s);
        double x = at.x, y = at.y;
        int h = state.textAlign & 6;
        if (h == 6)
            x -= width / 2;
        else if (h == 2)
            x -= width;
        int v = state.textAlign & 24;
        if (v == 0)
            y += metrics.getAscent();
        else if (v == 8)
            y -= metrics.getDescent();
        if (state.opaque) {
            graphics.setColor(state.backgroundColor);
            graphics.fill(new Rectangle2D.Double(x, y - metrics.getAscent(), width, metrics.getHeight()));
        }
        graphics.setColor(state.textColor);
        if (text.points != null && text.points.length >= s.length()) {
            double cx = x;
            for (int i = 0; i < s.length(); i++) {
                graphics.drawString(s.substring(i, i + 1), (float) cx, (float) y);
                cx += text.points[i];
            }
        } else
            graphics.drawString(s, (float) x, (float) y);
        if (update)
            position = new Point((int) Math.round(at.x + width), at.y);
    }
}
