/*
 * Turns drawing calls into records appended to a MetafileImage, so nothing is rasterized here.
 * Brush-based fills follow one sequence: store the brush and take an object index, select its
 * color, write a pen-bracketed shape, select the native object, pop, then finishDraw. The shared
 * counter objectCount is the next free object index: writeIndex hands it out and increments it,
 * and popState steps it back. The clip is kept as a list of rectangles that applyClip rewrites per
 * combine mode before writing and selecting it as a region object. Many RenderContext members are
 * not supported here; they throw, do nothing or return null. dispose hands the finished record
 * list to the metafile for saving.
 */
package app.canvas;

import vendor.shaded.lib.graphics.codec.impl.records.LockProvider;
import app.codec3.ColorSpec;
import app.codec3.FontRecord;
import app.codec3.WmfRegion;
import app.collections2.ResizableList;
import app.encoding.TextCodec;
import app.geom.path.PatternPaint;
import app.geom.path.RenderState;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.geom.path.ValueWrapper;
import app.image.bmp.BmpImage;
import app.image.bmp.TextRecord;
import app.image.metafile.DrawContext;
import app.image.metafile.MetafileImage;
import app.shapes.BitmapImage;
import app.shapes.ClipRegion;
import app.shapes.Ellipse;
import app.shapes.Pie;
import app.shapes.Polygon;
import app.shapes.Polyline;
import app.shapes.Rect2;
import app.shapes.SetOrigin;
import app.shapes.TextOut;
import font.table.ops.ColorRecordB;
import font.table.ops.ColorValueRecord;
import font.table.ops.FlagsRecord;
import font.table.ops.FloatPairRecord;
import font.table.ops.PointOp;
import font.table.ops.PointRecord;
import font.table.ops.SetShortRecord;
import font.table.ops.ShortOpRecord;
import font.table.ops.ShortRecord;
import imaging.resource.blocks.ColorBlock;
import imaging.resource.blocks.ColorRecord;
import imaging.resource.blocks.ConstructorInfo;
import imaging.resource.blocks.WorldStateRecord;
import imaging.resource.blocks.WrappedBlock;
import imaging.resource.blocks.WrappedRecord;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;

/**
 * Every writeIndex raises objectCount by one and every popState lowers it by one. Helpers that
 * pair them leave the counter where it was. finishDraw takes an index that nothing in these
 * helpers pops, so each brush-based draw ends with the counter higher than it started.
 */
class WmfGraphics extends RenderContext {

    /**
     * Compositing mode
     */
    private int compositeMode = 0;
    /**
     * Transform
     */
    private AffineTransform transform = new AffineTransform();
    /**
     * Returned by getWidth and changed by setStrokeStyle. drawImage also uses it as its own unit when it
     * compares and converts rectangles, and copyArea passes it on as that unit. Changing it
     * therefore changes when drawImage converts its destination.
     */
    private int lineWidth = 2;
    /**
     * Clip Region
     */
    private ResizableList<IntRect> clipRegions = new ResizableList<>();
    /**
     * WMF AbstractObject Count
     */
    private int objectCount = 0;
    /**
     * Object index of the last region record written by applyClip or restore. It is read from
     * objectCount just before writeIndex, so it matches the index that record takes. It is -1
     * until the first clip is written.
     */
    private int clipIndex = -1;
    /**
     * Current color
     */
    private Color color = Color.WHITE;
    /**
     * Base Metafile
     */
    private MetafileImage writer = null;


    /**
     * Create WmfGraphics instance
     *
     * @param image WmfWriter
     */
    public WmfGraphics(MetafileImage image) {
        // The metafile is the only record sink and must not be null, because its width and height
        // are read at once. The clip list starts as one rectangle covering the whole metafile, so
        // the first applyClip call already has a base region to combine with.
        writer = image;
        clipRegions.add(new IntRect(0, 0, writer.getWidth(), writer.getHeight()));
    }

    /**
     * Pop State from stack
     */
    private void popState() {
        // Pre-decrements, so it undoes the matching writeIndex. If writeIndex wrote index 5 and
        // left the counter at 6, this writes 5 and leaves the counter at 5.
        writer.addRecord(new ConstructorInfo(--objectCount));
    }

    /**
     * Finish drawing and reset device states
     */
    private void finishDraw() {
        // Writes a record for the current color field and then takes a fresh index. In every
        // helper that calls it, resetColor has just run, so the color written is always white.
        ColorSpec spec = new ColorSpec(color);
        ColorRecord pen = new ColorRecord(spec);
        writer.addRecord(pen);
        writeIndex();
    }


    /**
     * Convert arrays of Float Rectangles to Rectangles in integer values
     *
     * @param rects array of Float Rectangles
     * @return array of Rectangles
     */
    private static Rectangle[] toRectangles(FloatRect[] rects) {
        // Each field is cast on its own, which truncates toward zero. For example (2.9, -1.5,
        // 10.7, 3.2) becomes (2, -1, 10, 3). Width and height are truncated separately from the
        // origin, so the far edge can shift by up to one unit.
        Rectangle[] rectangles = new Rectangle[rects.length];

        for (int i = 0; i < rects.length; i++) {

            rectangles[i] = new Rectangle((int) rects[i].getX(), (int) rects[i].getY(),
                    (int) rects[i].getWidth(), (int) rects[i].getHeight());
        }

        return rectangles;
    }

    /**
     * Write an array of Rectangles Internally
     *
     * @param colorBlock device pen
     * @param rects      array of rectangle
     */
    private void writeRects(final ColorBlock colorBlock, Rectangle[] rects) {
        // The pen record and its index come before the rectangles, and popState closes the bracket
        // after the last Rect2. An empty array still writes the pen, its index and the pop.
        writer.addRecord(colorBlock);
        writeIndex();

        for (int i = 0; i < rects.length; i++) {
            Rect2 wmfRect = new Rect2(rects[i]);
            writer.addRecord(wmfRect);
        }

        popState();
    }

    /**
     * Internal writing of a Polygon
     */
    private void writePolygon(final ColorBlock colorBlock, final Point[] points) {
        // Device Pen Store
        writer.addRecord(colorBlock);
        // Same bracket as writeRects. All points go into a single Polygon record between the
        // index and the pop.
        writeIndex();

        Polygon wmfPolygon = new Polygon(points);
        writer.addRecord(wmfPolygon);

        popState();
    }

    /**
     * Convert float points to int points
     *
     * @param floatPoints The Points with float type
     * @return the points with int type
     */
    private static Point[] toPoints(FloatPoint[] floatPoints) {
        // Truncates toward zero like toRectangles, so (3.8, -0.6) becomes (3, 0).
        Point[] points = new Point[floatPoints.length];

        for (int i = 0; i < floatPoints.length; i++) {
            points[i] = new Point((int) floatPoints[i].getX(), (int) floatPoints[i].getY());
        }

        return points;
    }

    /**
     * Shared brush sequence, traced with objectCount at 4. The brush takes 4 and the counter goes
     * to 5. The inner pen in writeRects takes 5 and its pop writes 5, leaving 5. The outer pop
     * writes 4 and leaves 4. finishDraw then takes 4 again and leaves 5.
     */
    private void writeFilledRects(final ColorRecord brush, final Rectangle[] rects) {
        // Brush Store
        writer.addRecord(brush);
        writeIndex();

        // Set color
        this.setColor(brush.getColor());

        // Write rects
        this.writeRects(brush.toBrushObject(), rects);

        // Reset Color
        this.resetColor();

        // Pop State
        this.popState();

        // Finish Draw
        finishDraw();
    }

    /**
     * Write a ShapePath Internally
     *
     * @param pen       Device Pen
     * @param shapePath path to write
     */
    private void writePath(ColorBlock pen, ShapePath shapePath) {
        // Clone ShapePath
        ShapePath path = (ShapePath) shapePath.copy();

        // hitTest on the copied path's buffer, called with null and 25.0, gates the whole write.
        // When it returns false no record is added and objectCount stays unchanged.
        if (!path.getBuffer().hitTest(null, 25.0f)) {
            return;
        }

        // Device Pen Store
        writer.addRecord(pen);
        writeIndex();

        // Write Path
        FloatPoint[] floatPoints = path.getPoints();
        // Points are truncated to int and emitted as one Polyline record. A closed path is written
        // as a polyline as well.
        Point[] points = new Point[floatPoints.length];

        // Convert Points to integer points

        for (int i = 0; i < floatPoints.length; i++) {
            points[i] = new Point((int) floatPoints[i].getX(), (int) floatPoints[i].getY());
        }

        // Write Poly line
        Polyline wmfPolyline = new Polyline(points);
        writer.addRecord(wmfPolyline);

        popState();
    }


    /**
     * Internal Implementation for Drawing a Poly Line
     */
    private void writePolyline(final ColorBlock colorBlock, final Point[] points) {
        // The length check runs before any record is written, so zero or one point throws and
        // leaves the metafile and objectCount untouched.
        if (points.length < 2) {
            throw new ArgumentException("Need more points");
        }
        // Device Pen Store
        writer.addRecord(colorBlock);
        writeIndex();

        // write Anchor Point
        Point p0 = points[0];
        // The first point becomes a PointOp and each later point becomes a SetOrigin record. Four
        // points give one PointOp and three SetOrigin records inside the pen bracket.
        PointOp anchor = new PointOp(p0.x, p0.y);
        writer.addRecord(anchor);

        // Write line to
        for (int i = 1; i < points.length; i++) {
            Point p = points[i];
            SetOrigin lineTo = new SetOrigin(p.x, p.y);
            writer.addRecord(lineTo);
        }

        // Pop State
        popState();
    }


    /**
     * Internal Call to Draw an Ellipse
     */
    private void writeEllipse(final ColorBlock pen, int x, int y, int width, int height) {
        // Device Pen Store
        writer.addRecord(pen);
        // The record written for the box is an Ellipse bounded by x, y, width and height.
        // drawEllipseFloat, drawEllipseInt, drawEllipse, fillEllipse and fillEllipseInt all end here.
        writeIndex();

        // Write Ellipse
        Ellipse wmfEllipse =
                new Ellipse(new Rectangle(x, y, width, height));

        writer.addRecord(wmfEllipse);

        // Pop State
        this.popState();
    }


    private void resetColor() {
        // Writes a select record with value 1 and puts the field back to white, its starting
        // value. This is why the next finishDraw records white.
        ShortOpRecord selectNativeObject = new ShortOpRecord((short) 1);
        writer.addRecord(selectNativeObject);
        color = Color.WHITE;
    }


    /**
     * Device specific Set Color
     *
     * @param color Terget color
     */
    private void setColor(Color color) {

        // A null color writes nothing and keeps the previous field. Otherwise a select record with
        // value 2 is written first, then the color value record. The field is updated so
        // finishDraw can repeat it.
        if (color != null) {
            ShortOpRecord selectPaletteObject = new ShortOpRecord((short) 2);
            writer.addRecord(selectPaletteObject);

            // DeviceColor
            ColorValueRecord deviceColor = new ColorValueRecord(color);
            writer.addRecord(deviceColor);
            this.color = color;
        }

    }

    /**
     * Device Specific Write Index
     */
    private void writeIndex() {
        // Write Index Record
        WorldStateRecord worldState = new WorldStateRecord(objectCount++);
        // The record carries the index just handed out, because the increment is a post-increment.
        writer.addRecord(worldState);
    }

    /**
     * Caclulate Points for Arc Primitive
     *
     * @param x      anchor point x
     * @param y      anchor point y
     * @param width  width
     * @param height height
     * @param start  start angle
     * @param extent sweep angle
     * @return two points array
     */
    private static Point[] arcPoints(float x, float y, float width, float height, float start, float extent) {

        // Calculate center
        double cx, cy, radius;
        // The centre is the middle of the bounding box, computed in double from float halves. A
        // box at (10, 20) of size 100 by 50 has its centre at (60, 45).
        cx = x + (width / 2);
        cy = y + (height / 2);

        // Radius
        radius = Math.min(width / 2, height / 2);

        // Sweep Angle
        float startAngle, endAngle;

        // A negative sweep is normalised by swapping ends. Start 90 with extent -90 becomes start
        // 0, end 90, the same pair as start 0 with extent 90.
        if (extent < 0) {
            startAngle = start + extent;
            endAngle = start;
        } else {
            startAngle = start; // in degree
            endAngle = start + extent;
        }

        // Points
        double x0, y0, x1, y1;

        // The point at the end angle is returned first and the start point second. Trace for box
        // (0, 0, 100, 50), start 0, extent 90. The radius is min(50, 25) = 25, so the points lie
        // on a circle and not on the ellipse. The end point is (50, 50) and the start point is
        // (75, 25), both truncated to int.
        x0 = cx + radius * Math.cos((endAngle * Math.PI / 180));
        y0 = cy + radius * Math.sin(endAngle * Math.PI / 180);

        x1 = cx + radius * Math.cos((startAngle * Math.PI / 180));
        y1 = cy + radius * Math.sin(startAngle * Math.PI / 180);

        // Return
        return new Point[]{new Point((int) x0, (int) y0), new Point((int) x1, (int) y1)};
    }

    /**
     * Cut the target region out of the source regions and return the rest
     *
     * @param terget region to cut out
     * @param source source regions
     * @return remaining regions
     */
    private static ResizableList<IntRect> combineRegions(IntRect terget,
                                                         ResizableList<IntRect> source) {
        // Returns the parts of each source rectangle that lie outside terget. Example: r =
        // (0,0,10,10) and terget = (5,5,10,10) give the intersection (5,5,5,5). The upper-left
        // (0,0,5,5), top (5,0,5,5) and centre-left (0,5,5,5) pieces survive. The other five have
        // zero width or height. A source rectangle that misses terget is passed through whole.
        ResizableList<IntRect> result = new ResizableList<>();

        for (IntRect r : source) {
            IntRect intersect = r.copy();

            // Intersect both regions
            intersect.intersectInPlace(terget);

            // If there is any overlapping, crop the region
            if (!intersect.isEmpty()) {

                // Create Regions Surrounding the intersect Rectangle
                IntRect[] regions = new IntRect[8];

                // Upper Left
                regions[0] = new IntRect(r.getMinX(), r.getMinY(), intersect.getMinX() - r.getMinX(),
                        intersect.getMinY() - r.getMinY());

                // TOP
                regions[1] = new IntRect(intersect.getMinX(), r.getMinY(), intersect.getWidth(),
                        intersect.getMinY() - r.getMinY());

                // Upper Right
                regions[2] = new IntRect(intersect.getMaxX(), r.getMinY(), r.getMaxX() - intersect.getMaxX(),
                        intersect.getMinY() - r.getMinY());

                // CENTER LEFT
                regions[3] = new IntRect(r.getMinX(), intersect.getMinY(), intersect.getMinX() - r.getMinX(),
                        intersect.getHeight());

                // CENTER RIGHT
                regions[4] = new IntRect(intersect.getMaxX(), intersect.getMinY(), r.getMaxX() - intersect.getMaxX(),
                        intersect.getHeight());

                // LOWER LEFT
                regions[5] = new IntRect(r.getMinX(), intersect.getMaxY(), intersect.getMinX() - r.getMinX(),
                        r.getMaxY() - intersect.getMaxY());

                // LOWER
                regions[6] = new IntRect(intersect.getMinX(), intersect.getMaxY(), intersect.getWidth(),
                        r.getMaxY() - intersect.getMaxY());

                // LOWER RIGHT
                regions[7] = new IntRect(intersect.getMaxX(), intersect.getMaxY(), r.getMaxX() - intersect.getMaxX(),
                        r.getMaxY() - intersect.getMaxY());

                // Add cropped region and not collid with any other region
                for (int i = 0; i < 8; i++) {
                    // Pieces with zero or negative width or height are dropped. This covers
                    // intersections that touch an edge of r. A fully covered r contributes
                    // nothing.
                    if (regions[i].getWidth() > 0 && regions[i].getHeight() > 0) {
                        addRegion(result, regions[i]);
                    }
                }
            } else {
                // Check collision
                addRegion(result, r);
            }
        }

        return result;
    }

    /**
     * Internal implementation of Draw Arc
     */
    private void writeArc(final ColorBlock pen, int x, int y, int width, int height, int start, int extent) {
        // Device Pen Store
        writer.addRecord(pen);
        // The slice is written as a ClipRegion record built from the box and the two arcPoints
        // results. drawArc has already truncated the box and angles to int, so a start of 45.9
        // arrives as 45.
        writeIndex();

        // Create Ellipse Bounding Rect
        Rectangle boundRect = new Rectangle(x, y, width, height);

        // Calculate Start and end point form arc angle
        Point[] points = arcPoints(x, y, width, height, start, extent);

        // Write clip
        ClipRegion wmfClipRegion = new ClipRegion(boundRect, points[0], points[1]);
        writer.addRecord(wmfClipRegion);

        // Pop State
        popState();
    }

    /**
     * Internal implementation of Draw Pie
     */
    private void writePie(final ColorBlock pen, float x, float y, float width, float height, float start, float extent) {
        // Device Pen Store
        writer.addRecord(pen);
        // Only the bounding rectangle is truncated. arcPoints gets the float values, so the arc
        // points can come from a box up to one unit away from the one written. The shape is
        // recorded as a Pie.
        writeIndex();

        // Create Pie Bounding Rect
        Rectangle boundRect = new Rectangle((int) x, (int) y, (int) width, (int) height);

        // Calculate Start and end point form arc angle
        Point[] points = arcPoints(x, y, width, height, start, extent);

        // Write Pie
        Pie wmfPie = new Pie(boundRect, points[0], points[1]);
        writer.addRecord(wmfPie);

        // Pop State
        popState();

    }

    /**
     * Add the region into the resizable list if the region does not overlapped with any existing region
     *
     * @param queue  the list of region
     * @param region new region
     */
    private static void addRegion(ResizableList<IntRect> queue,
                                  IntRect region) {
        // Check collistion
        boolean overlapped = false;

        // The first region wins. A new region that intersects any region already in the list is
        // dropped whole, not split. Overlapping pieces from later source rectangles therefore
        // vanish. An empty list accepts any region.
        for (IntRect r : queue) {
            if (r.intersects(region)) {
                overlapped = true;
                break;
            }
        }

        // Add if not overlapped
        if (!overlapped) {
            queue.add5(region);
        }
    }

    /**
     * Convert IntRect to Rectangle
     *
     * @param ints array of integer Rectangles
     * @return array of Rectangles
     */
    private static Rectangle[] toRectangleArray(IntRect[] ints) {
        // Converts element by element through IntRect.toRectangle, keeping list order, so the
        // region record lists rectangles in clip-list order.
        Rectangle[] rects = new Rectangle[ints.length];

        for (int i = 0; i < ints.length; i++) {
            rects[i] = IntRect.toRectangle(ints[i]);
        }

        return rects;
    }

    /**
     * Fill a polygon Internal WMF
     *
     * @param pen     Device Pen
     * @param polygon Sequence of points
     */
    private void writeFilledPolygon(final ColorRecord pen, final Point[] polygon) {
        // Brush Store
        writer.addRecord(pen);
        // Outer brush bracket around writePolygon's pen bracket, following the same counter
        // trace as writeFilledRects.
        writeIndex();

        this.setColor(pen.getColor());

        writePolygon(pen.toBrushObject(), polygon);

        // Reset Color
        this.resetColor();
        // Pop State
        this.popState();

        // Finish Draw
        finishDraw();
    }

    /**
     * Get the foreground color of a paint
     */
    private static ArgbColor getGraphicsState(TransformedPaint paint) {
        // Paints that are neither SolidBrush nor PatternPaint fall back to
        // ArgbColor.namedColor35(). A PatternPaint contributes only its foreground.
        ArgbColor globalState = ArgbColor.namedColor35();

        if (paint instanceof SolidBrush) {
            SolidBrush solidBrush = (SolidBrush) paint;
            globalState = solidBrush.getState();
        } else if (paint instanceof PatternPaint) {
            PatternPaint pattern = (PatternPaint) paint;

            globalState = pattern.getForeground();
        }

        return globalState;
    }


    /**
     * Internal Implementation for Fill Polygon
     */
    private void writePolygonWithMode(ColorRecord brush, Point[] polygon, int mode) {
        // Based on the draw mode
        if (mode == 0) {
            // Mode 0 writes fill-mode value 1 and mode 1 writes value 2. Any other mode writes no
            // fill-mode record but still draws. writeFilledPolygon already ends with finishDraw and this
            // method runs it again, so the counter ends two higher than it started.
            ShortRecord wmfPolyFillMode = new ShortRecord((short) 1);
            writer.addRecord(wmfPolyFillMode);
        } else if (mode == 1) {
            ShortRecord wmfPolyFillMode = new ShortRecord((short) 2);
            writer.addRecord(wmfPolyFillMode);
        }
        // Write polygon
        writeFilledPolygon(brush, polygon);
        // Finish Draw
        finishDraw();
    }

    /**
     * Forwards the rectangle's corner and size to drawArc, which ends as a ClipRegion (arc)
     * record.
     */
    @Override
    public void drawArc(Pen pen, FloatRect rect, float start, float angle) {
        drawArc(pen, rect.getX(), rect.getY(),
                rect.getWidth(), rect.getHeight(), start, angle);
    }

    /**
     * Everything is truncated to int here, before arcPoints runs.
     */
    public void drawArc(Pen pen, float x, float y, float width, float height, float start, float extent) {
        writeArc(new ColorBlock(pen), (int) x, (int) y, (int) width, (int) height, (int) start, (int) extent);
    }

    /**
     * Keeps the float values for arcPoints. Only the Pie's bounding rectangle is truncated later.
     */
    public void drawPie(Pen pen, float x, float y, float width, float height, float start, float extent) {
        writePie(new ColorBlock(pen), x, y, width, height, start, extent);
    }

    @Override
    public void drawCurve(Pen pen, FloatPoint[] polygon, float alpha) {
        // Only null is rejected. The whole array, from 0 to length-1, is passed to drawCurve,
        // with alpha used as the tension for the cardinal range.
        if (polygon == null)
            throw new ArgumentNullException("Value 'points' cannot be null");

        drawCurve(pen, polygon, 0, polygon.length - 1, alpha);
    }

    @Override
    public void setBrushOrigin(AbstractImageWriter image, Point2 origin) {
        // Goes through setPixel, copyArea, drawTrapezoid and drawImage, so it writes an image copy
        // record and sets no brush origin.
        setPixel(image, origin.getX(), origin.getY());
    }

    @Override
    public Point2 getPaint2() {
        // From here on, members WMF cannot express throw NotSupportedException or
        // NotImplementedException, or they do nothing. Callers must be ready for the exception.
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setBrush(Point2 brush) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setFontTransform(DrawOp transform) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void clipShape(ShapePath p, int mode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void applyTransform(AbstractImageWriter image, Transform2D transform) {
        throw new NotSupportedException();
    }

    @Override
    public void setTextPath(ValueWrapper p) {
        // No supported
    }

    /**
     * Always null, because setTextPath stores nothing.
     */
    @Override
    public ValueWrapper getClip2() {
        return null;
    }

    @Override
    public FloatSize measureString(String text, EmfPen font) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setFlatness(float flatness, int mode) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    /**
     * Returns null, so callers get no metrics from this context.
     */
    @Override
    public RenderState getFontMetrics2() {
        return null;
    }

    @Override
    public ValueWrapper createPath(FloatRect first, FloatRect second, int mode) {
        return null;
    }

    @Override
    public void setMiterLimit(float limit) {
        // Not supported
    }

    @Override
    public void setBlendMode(int trueOrFalse) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setClipTransform(Transform2D transform) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void fillRects(TransformedPaint brush, FloatRect[] points) {
        // Truncates each rectangle and fills them all inside one brush sequence. drawRects skips
        // the color select and finishDraw.
        writeFilledRects(ColorRecord.fromEntry(brush), toRectangles(points));
    }

    @Override
    public void fillWith(AbstractImageWriter image, FloatPoint point) {
        // Routes to moveTo and then setPixel, which ends as a full-image copy record.
        this.moveTo(image, point.getX(), point.getY());
    }

    @Override
    public void moveTo(AbstractImageWriter image, float x, float y) {
        // Truncates to int and writes an image copy through setPixel. No current point is kept.
        setPixel(image, (int) x, (int) y);
    }

    @Override
    public void drawPie(Pen pen, FloatRect ellipse, float start, float angle) {
        // Becomes a Pie record through drawPie and writePie.
        drawPie(pen, ellipse.getX(), ellipse.getY(),
                ellipse.getWidth(), ellipse.getHeight(), start, angle);
    }

    @Override
    public void clipRegion(Pen pen, FloatPoint[] cliePath) {
        // The points are appended as cubic segments and written as a pen polyline through
        // drawPath. The clip list and clipIndex are not changed.
        ShapePath clipPath = new ShapePath();
        clipPath.appendCubicPoints(cliePath);
        this.drawPath(pen, clipPath);
    }

    @Override
    public void drawBezier(Pen pen, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        // One cubic segment from the four points, written as a pen polyline. The hitTest in
        // writePath can suppress it.
        ShapePath bezierPath = new ShapePath();
        bezierPath.appendCubicCurve(p1, p2, p3, p4);
        this.drawPath(pen, bezierPath);
    }

    @Override
    public void moveRaster(AbstractImageWriter image, int dx, int dy) {
        // dx and dy become the source origin, while the destination is the full image at (0, 0).
        copyImageRegion(image, dx, dy, image.getWidth5(), image.getHeight4());
    }

    public void copyImageRegion(AbstractImageWriter image, int x, int y, int width, int height) {
        // The holder's image is cast to BufferedImage. If it is of any other type, the cast throws
        // ClassCastException before a record is written.
        BmpImage copy = new BmpImage(
                (BufferedImage) image.getImageHolder().getImage(),
                true, null);
        // The destination is always the whole image at the origin and the source is (x, y, width,
        // height).
        LockProvider copyArea = new LockProvider(copy,
                new Rectangle(0, 0, image.getWidth5(), image.getHeight4()),
                new Rectangle(x, y, width, height));
        writer.addRecord(copyArea);
    }

    public void drawEllipseFloat(Pen pen, float x, float y, float width, float height) {
        // Truncates the box and ends as an Ellipse record through drawEllipseInt and writeEllipse.
        drawEllipseInt(pen, (int) x, (int) y, (int) width, (int) height);
    }

    public void drawEllipseInt(Pen pen, int x, int y, int width, int height) {
        writeEllipse(new ColorBlock(pen), x, y, width, height);
    }

    @Override
    public void drawRectInt(Pen pen, int x, int y, int width, int height) {
        // Only a pen bracket around one Rect2, without color select or finishDraw, so objectCount
        // ends where it began.
        writeRects(new ColorBlock(pen), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    @Override
    public int getJoinStyle() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getCapStyle() {
        // Always 0, with no recorded cap style behind it.
        return 0;
    }

    @Override
    public int getHeight() {
        return compositeMode;
    }

    @Override
    public void dispose() {
        // Records added after this call are not written by this method.
        writer.saveToStream();
    }

    @Override
    public void fillClosedCurve(TransformedPaint pen, FloatPoint[] points, int offset, float tension) {
        // offset goes to the ShapePath constructor and tension shapes the closed cardinal spline.
        // The result is drawn by fillPath's brush sequence.
        ShapePath path = new ShapePath(offset);
        path.appendClosedCardinalPoints(points, tension);
        fillPath(pen, path);
    }

    @Override
    public float getDashPhase() {
        return 0.0f;
    }

    @Override
    public int getAntialias() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void fillEllipse(TransformedPaint pen, FloatRect ellipse) {
        // Becomes an Ellipse record through fillEllipseFloat and fillEllipseInt.
        fillEllipseFloat(pen, ellipse.getX(), ellipse.getY(),
                ellipse.getWidth(), ellipse.getHeight());
    }

    @Override
    public Transform2D getTransformCopy() {
        // Wraps the tracked transform, which follows only advance, setSpacing and resetTransform.
        return Transform2D.wrap(transform);
    }

    @Override
    public void fillPolygon(TransformedPaint pen, FloatPoint[] bezierPoints, int drawMode) {
        // Points are truncated and written as a filled polygon. drawMode chooses the fill-mode
        // record in writePolygonWithMode.
        writePolygonWithMode(ColorRecord.fromEntry(pen), toPoints(bezierPoints), drawMode);
    }

    @Override
    public void advance(float x, float y, int mode) {
        // Mode 1 throws before any record, so neither the metafile nor the transform changes. Any
        // other mode scales both. advance(2, 3, 0) doubles scaleX and triples scaleY.
        if (mode == 0x1) {
            throw new NotImplementedException();
        }

        FloatPairRecord wmfScaleRecord = new FloatPairRecord(x, y);
        writer.addRecord(wmfScaleRecord);

        // Transform Manipulation
        transform.scale(x, y);
    }

    @Override
    public void drawTextAt(String text, EmfPen font, TransformedPaint brush, FloatPoint pos) {
        drawText(text, font, brush, pos, null);
    }

    @Override
    public void drawText(String text, EmfPen font, TransformedPaint brush, FloatPoint pos, StringFormat format) {
        // WMF Font
        FontRecord wmfFont = new FontRecord(font.getRecordInfo());
        WrappedBlock fontRecord = new WrappedBlock(wmfFont);
        writer.addRecord(fontRecord);
        writeIndex();

        // Text Color
        ColorRecordB textColor =
                new ColorRecordB(ArgbColor.toAwtColorOrNull(getGraphicsState(brush)));
        writer.addRecord(textColor);

        // A FlagsRecord is written only when a format is given.
        if (format != null) {
            FlagsRecord options = new FlagsRecord(format);
            writer.addRecord(options);
        }

        // Build Text Record
        TextRecord wmfText =
                new TextRecord(text, java.nio.charset.Charset.forName("windows-" + TextCodec.getSystemCodePage()),
                        new Point((int) pos.getX(), (int) pos.getY()));
        TextOut wmfTextOut = new TextOut(wmfText);
        writer.addRecord(wmfTextOut);

        // Pop stack
        popState();
    }

    @Override
    public void setRenderHint(int i) {
    }

    @Override
    public void drawStringAt(String text, EmfPen font, TransformedPaint brush, FloatRect rect, StringFormat format) {
        // WMF Font
        FontRecord wmfFont = new FontRecord(font.getRecordInfo());
        WrappedBlock fontRecord = new WrappedBlock(wmfFont);
        writer.addRecord(fontRecord);
        writeIndex();

        // Text Color
        ArgbColor color = getGraphicsState(brush);
        ColorRecordB textColor =
                new ColorRecordB(ArgbColor.toAwtColorOrNull(color));
        writer.addRecord(textColor);

        if (format != null) {
            FlagsRecord options = new FlagsRecord(format);
            writer.addRecord(options);
        }

        // Build Text Record
        TextRecord wmfText =
                new TextRecord(text, java.nio.charset.Charset.forName("windows-" + TextCodec.getSystemCodePage()),
                        new Rectangle((int) rect.getX(), (int) rect.getY(),
                                (int) rect.getWidth(), (int) rect.getHeight()));
        TextOut wmfTextOut = new TextOut(wmfText);
        writer.addRecord(wmfTextOut);

        // Pop stack
        popState();

    }

    @Override
    public void drawStringRaw(String text, EmfPen font, TransformedPaint brush, FloatRect rect) {
        // Passes a null format, so no FlagsRecord is written.
        drawStringAt(text, font, brush, rect, null);
    }

    @Override
    public float getDpiX() {
        return writer.getDpiX();
    }

    @Override
    public void drawEllipse(Pen pen, FloatRect spanRect) {
        // Forwards to drawEllipseFloat, which writes an Ellipse record.
        drawEllipseFloat(pen, spanRect.getX(), spanRect.getY(), spanRect.getWidth(), spanRect.getHeight());
    }

    @Override
    public void setTextMode(FloatRect rect, int mode) {
        // The rectangle is truncated and combined with the clip list. A mode outside 0 to 5 throws
        // from applyClip.
        applyClip(new IntRect((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()), mode);
    }

    @Override
    public void fillRectInt(TransformedPaint paint, int x, int y, int width, int height) {
        // Convert to Rectangle
        Rectangle rect = new Rectangle(x, y, width, height);
        // Write Rect
        this.writeFilledRects(ColorRecord.fromEntry(paint), new Rectangle[]{rect});
    }

    @Override
    public void fillIntRect(TransformedPaint paint, IntRect rect) {
        fillRectInt(paint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void setState(ArgbColor color) {
        // Covers one unit past each edge. For a 100 by 50 metafile the rectangle is (-1, -1, 101,
        // 51), spanning x from -1 to 100.
        fillRectInt(new SolidBrush(color), -1, -1, writer.getWidth() + 1, writer.getHeight() + 1);
    }

    public void fillEllipseFloat(TransformedPaint p, float x, float y, float width, float height) {
        // Truncates the box before fillEllipseInt.
        fillEllipseInt(p, (int) x, (int) y, (int) width, (int) height);
    }

    public void fillEllipseInt(TransformedPaint paint, int x, int y, int width, int height) {
        // Brush sequence around writeEllipse, whose shape record is an Ellipse. This follows the same
        // counter trace as writeFilledRects.
        ColorRecord brush = ColorRecord.fromEntry(paint);

        // Brush Store
        writer.addRecord(brush);
        writeIndex();

        // Set Color
        this.setColor(brush.getColor());

        // Write Ellipse
        this.writeEllipse(brush.toBrushObject(), x, y, width, height);

        // Reset Color
        this.resetColor();

        // Pop State
        this.popState();

        // Finish Draw
        finishDraw();
    }

    @Override
    public void drawOval(AbstractImageWriter image, FloatPoint[] ellipse, FloatRect rect, int strokeWidth) {
        throw new NotImplementedException();
    }

    @Override
    public void setPen(RenderState renderDocs) {
        // No op
    }

    @Override
    public void copyArea(AbstractImageWriter image, int x, int y,
                         int width, int height) {
        // The source is (x, y, width, height) and the destination is the full image. Passing
        // getWidth as drawImage's unit means drawImage skips unit conversion.
        IntRect source = new IntRect(x, y, width, height);
        IntRect destination =
                new IntRect(0, 0, image.getWidth5(), image.getHeight4());

        this.drawTrapezoid(image, source, destination, this.getWidth());
    }

    @Override
    public int getRenderHints() {
        return 0;
    }

    @Override
    public void translate(float x, float y) {
        // Forwards to advance with mode 0, so it writes a FloatPairRecord and scales the tracked
        // transform.
        advance(x, y, 0);
    }

    @Override
    public void drawWithTransform(TransformedPaint paint, DrawOp fontMatrix) {
        // Not supported
    }

    @Override
    public void scale(float x, float y) {
        // Forwards to setSpacing with mode 0, which writes a PointRecord and translates the
        // tracked transform.
        setSpacing(x, y, 0);
    }

    @Override
    public void setSpacing(float x, float y, int mode) {
        // Mode 1 throws before any record. Otherwise both values are truncated toward zero, so
        // (2.7, -1.2) records and applies (2, -1).
        if (mode == 0x1) {
            throw new NotImplementedException();
        }

        int x0 = (int) x;
        int y0 = (int) y;
        PointRecord point = new PointRecord(x0, y0);
        writer.addRecord(point);

        transform.translate(x0, y0);
    }

    @Override
    public FloatSize layoutText(String text, EmfPen font, FloatSize layoutRect,
                                StringFormat
                                        format) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void drawLinePair(Pen pen, FloatPoint p1, FloatPoint p2) {
        // Passes the two points' coordinates to drawLineFloat, ending as a two-point polyline.
        drawLineFloat(pen, p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    public void drawLineFloat(Pen pen, float x1, float y1, float x2, float y2) {
        drawLineInt(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    public void drawLineInt(Pen pen, int x1, int y1, int x2, int y2) {
        // Always two points, so writePolyline's length check never throws here.
        Point[] points = {new Point(x1, y1), new Point(x2, y2)};
        writePolyline(new ColorBlock(pen), points);
    }

    @Override
    public void setCapStyle(int renderMode) {
        // Not supported
    }

    @Override
    public Graphics2D getGraphics2D() {
        // Returns null, so callers cannot draw through Java 2D here.
        return null;
    }


    @Override
    public void drawClosedCurve(Pen pen, FloatPoint[] dashedPoints, float ratio, int offset) {
        // ratio is used as the spline tension and offset goes to the ShapePath constructor. The
        // path is written pen-only through drawPath, with no color select.
        ShapePath dashedPath = new ShapePath(offset);
        dashedPath.appendClosedCardinalPoints(dashedPoints, ratio);
        this.drawPath(pen, dashedPath);
    }

    @Override
    public void drawTrapezoid(AbstractImageWriter image, IntRect source, IntRect destinationRect, int operation) {
        // Converts both rectangles to float and passes operation to drawImage as the unit to convert
        // from.
        drawImage(image, FloatRect.fromRectangle(source),
                FloatRect.fromRectangle(destinationRect), operation);
    }

    @Override
    public void fillRect(TransformedPaint paint, float x, float y, float width, float height) {
        // Truncates each value before fillRectInt.
        this.fillRectInt(paint, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void fillRect(TransformedPaint paint, FloatRect point) {
        // Fills the point's rectangle through fillRect and fillRectInt.
        this.fillRect(paint, point.getX(), point.getY(), point.getWidth(), point.getHeight());
    }

    @Override
    public void fillPie(TransformedPaint brush, float x, float y, float width, float height,
                             float startAngle, float sweepAngle) {
        // Draw Arc
        ColorRecord brushObject = ColorRecord.fromEntry(brush);

        // Brush Store
        writer.addRecord(brushObject);
        writeIndex();

        // Set Color
        this.setColor(brushObject.getColor());

        // Write Arc
        this.writePie(brushObject.toBrushObject(), x, y, width, height, startAngle, sweepAngle);

        // Reset Color
        this.resetColor();

        // Pop State
        this.popState();

        // Finish Draw
        finishDraw();
    }

    @Override
    public void drawPolyline(Pen pen, FloatPoint[] polygon) {
        // Points are truncated and written as a pen polyline. Fewer than two points throw
        // ArgumentException.
        writePolyline(new ColorBlock(pen), toPoints(polygon));
    }

    @Override
    public void drawRaster(AbstractImageWriter image, IntRect rect) {
        // Copies the raster with its bottom edge on the image's bottom. For an 80 by 60 image and
        // a rect of size 100 by 40, the width is clamped to 80, the height stays 40 and the target
        // is (0, 20, 80, 40).
        int widthToCopy = rect.getWidth();
        int heightToCopy = rect.getHeight();

        // Fix out of ranged
        if (widthToCopy > image.getWidth5()) {
            widthToCopy = image.getWidth5();
        }

        if (heightToCopy > image.getHeight4()) {
            heightToCopy = image.getHeight4();
        }

        // Convert Property Coordinate to World Coordinate
        int destinationY = image.getHeight4() - heightToCopy;

        // Target rect
        Rectangle terget =
                new Rectangle(0, destinationY, widthToCopy, heightToCopy);
        // Source rect
        Rectangle source =
                new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        // Copy area
        BmpImage copy = new BmpImage(
                (BufferedImage) image.getImageHolder().getImage(),
                true, null);
        // Lock provider
        LockProvider copyArea = new LockProvider(copy, terget, source);
        // Add record
        writer.addRecord(copyArea);
    }

    @Override
    public void setFillRule(int fillRule) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /**
     * Rewrites the clip list by mode, writes all its rectangles as one region object and selects
     * that object. A mode outside 0 to 5 throws before any list change or record.
     */
    public void applyClip(IntRect clipRegion, int clipMode) {
        // Insert new clip to the stack
        switch (clipMode) {
            // Mode 0 replaces every rectangle with the new one.
            case 0:
                clipRegions.clear();
                clipRegions.add5(clipRegion);
                break;
            // Mode 1 intersects each stored rectangle in place with the new one and keeps it in a
            // fresh list, even when the intersection is empty.
            case 1:
                // Crop old region
                ResizableList<IntRect> cropedRegion = new ResizableList<>();

                for (IntRect r : clipRegions) {
                    r.intersectInPlace(clipRegion);
                    cropedRegion.add5(r);
                }

                clipRegions = cropedRegion;
                break;
            // Mode 2 appends without splitting, so overlapping rectangles can coexist.
            case 2:
                clipRegions.add5(clipRegion);
                break;
            // Mode 3 keeps the parts of the old list outside the new rectangle plus the parts of
            // the new rectangle outside every old one. For old (0,0,10,10) and new (5,5,10,10)
            // that is three 5 by 5 pieces of the old rectangle and three of the new one.
            case 3:
                // Create temporary region
                ResizableList<IntRect> intersected =
                        combineRegions(clipRegion, clipRegions);
                // Create Exclude Region
                ResizableList<IntRect> baseRegion = new ResizableList<>();
                baseRegion.add5(clipRegion);

                for (IntRect r : clipRegions) {
                    baseRegion = combineRegions(r, baseRegion);
                }

                // Assign Result
                clipRegions = intersected;
                clipRegions.addRange(baseRegion);
                break;
            // Mode 4 keeps only the parts of the current rectangles that lie outside the new one.
            case 4:
                // Create new XOR Result
                ResizableList<IntRect> xorResult =
                        combineRegions(clipRegion, clipRegions);
                // Combine Source with the new clip
                clipRegions = xorResult;
                break;
            // Mode 5 keeps only the parts of the new rectangle outside every current rectangle.
            // The old list is discarded.
            case 5:
                // Create temporary resizable region
                ResizableList<IntRect> excludeRegion =
                        new ResizableList<>();
                excludeRegion.add5(clipRegion);

                // Iterate through the clip regions and combine them
                for (IntRect r : clipRegions) {
                    excludeRegion = combineRegions(r, excludeRegion);
                }

                // Set Result
                clipRegions = excludeRegion;
                break;
            default:
                throw new ArgumentOutOfRangeException("combineMode");
        }

        // Write Clip
        WrappedRecord regionRecord = new WrappedRecord(new WmfRegion(
                toRectangleArray(clipRegions.toArray(new IntRect[0]))));
        // Add Record
        writer.addRecord(regionRecord);
        // Set Clip Index
        clipIndex = objectCount;
        // The region record gets index clipIndex and the BitmapImage record then selects that same
        // index. With objectCount at 6, the region gets 6, the counter goes to 7 and 6 is
        // selected. This index is not popped here.
        writeIndex();
        // Select the region by its object index
        BitmapImage bitmapRecord = new BitmapImage(clipIndex);
        // Add Record
        writer.addRecord(bitmapRecord);
    }

    @Override
    public void restore() {
        // Drops all combined rectangles and goes back to one rectangle covering the metafile, as
        // in the constructor. A new region object is then written and selected.
        clipRegions = new ResizableList<>();
        clipRegions.add(new IntRect(0, 0, writer.getWidth(), writer.getHeight()));

        // Write Clip
        WrappedRecord regionRecord = new WrappedRecord(new WmfRegion(
                toRectangleArray(clipRegions.toArray(new IntRect[0]))));
        writer.addRecord(regionRecord);
        // Set Clip Index
        clipIndex = objectCount;
        writeIndex();
        // Select the region by its object index
        BitmapImage bitmapRecord = new BitmapImage(clipIndex);
        writer.addRecord(bitmapRecord);
    }

    @Override
    public void drawImage(AbstractImageWriter image, FloatPoint[] corners, FloatRect source, int clipMode, DrawContext context) {
        throw new NotImplementedException();
    }

    @Override
    public DrawOp getDrawOp() {
        // Returns the current clip rectangles in list order, wrapped in a DrawOp.
        DrawOp result = new DrawOp();
        for (IntRect r : clipRegions) {
            result.add(r);
        }

        return result;
    }

    @Override
    public void fillShape(Pen pen, FloatPoint[] coords) {
        // Pen-only polygon with truncated points. No color select or finishDraw happens, so
        // objectCount returns to its starting value.
        writePolygon(new ColorBlock(pen), toPoints(coords));
    }

    @Override
    public void drawCurve(Pen pen, FloatPoint[] point2s, int startIndex, int endIndex, float alpha) {
        ShapePath polygonPath = new ShapePath();

        // Builds a cardinal spline through points startIndex to endIndex, using alpha as tension,
        // and writes it as a pen polyline.
        polygonPath.appendCardinalRange(point2s, startIndex, endIndex, alpha);
        this.drawPath(pen, polygonPath);
    }

    @Override
    public int getWidth() {
        return this.lineWidth;
    }

    @Override
    public void setStrokeStyle(int width) {
        // Only zero is rejected, so negative widths are stored. The value also becomes drawImage's
        // reference unit.
        if (width == 0) {
            throw new ArgumentException("Bad argument", "value");
        }
        this.lineWidth = width;
    }

    @Override
    public void drawPath(Pen pen, ShapePath path) {
        // Wraps the pen in a ColorBlock and writes the path as one polyline. The hitTest gate in
        // writePath can skip it.
        this.writePath(new ColorBlock(pen), path);
    }

    @Override
    public void setInterpolation(int interpolation) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setCompositeRule(DrawOp composite, int compositeRule) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public int getClipCount() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getStrokeStyle() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void drawIntRect(Pen pen, IntRect region) {
        // Forwards to drawRectInt, which writes the rectangle with the pen.
        drawRectInt(pen, region.getX(), region.getY(),
                region.getWidth(), region.getHeight());
    }

    @Override
    public void drawImage(AbstractImageWriter image, FloatRect source, FloatRect dest, int mode) {
        // Convert to logical unit
        if (mode != this.getWidth()) {
            // dest is converted only when mode differs from getWidth. copyArea passes getWidth, so
            // its destinations are used as given.
            dest = ColorSpaces.convertRect(mode, this.getWidth(), dest);
        }

        // Get image
        int x = Math.round(dest.getX());
        int y = Math.round(dest.getY());
        int width = Math.round(dest.getWidth());
        int height = Math.round(dest.getHeight());

        // Fix out of bound image writer
        if (x + width > image.getWidth5()) {
            width = image.getWidth5() - x;
        }

        // After clamping, y is flipped to count from the bottom. For image height 100, y 10 and
        // height 20, y becomes 70.
        if (y + height > image.getHeight4()) {
            height = image.getHeight4() - y;
        }

        // Convert to World coordinates
        y = image.getHeight4() - (y + height);

        // Get image
        Rectangle toCopy =
                new Rectangle(x, y, width, height);
        // The destination comes from the converted and clamped dest. The source rectangle is the
        // unconverted source, truncated.
        Rectangle placement =
                new Rectangle((int) source.getX(), (int) source.getY(),
                        (int) source.getWidth(), (int) source.getHeight());

        // Create Bitmap
        final BufferedImage bitmap = (BufferedImage) image.getImageHolder()
                .getImage();
        // Convent
        final BmpImage wmfImage = new BmpImage(bitmap, true, null);
        // Brush
        final LockProvider copy = new LockProvider(wmfImage, toCopy, placement);

        writer.addRecord(copy);
    }

    @Override
    public void setCompositeMode(Transform2D rule, int zIndex) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setJoinStyle(int joinStyle) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void fillPolygon(TransformedPaint paint, FloatPoint[] p) {
        // Points are truncated and filled in the brush sequence through writeFilledPolygon. No fill-mode
        // record is written.
        writeFilledPolygon(ColorRecord.fromEntry(paint), toPoints(p));
    }

    @Override
    public void clipPath(AbstractImageWriter image, IntRect region) {
        // Writes an image copy from the region's origin and size, with the full image as
        // destination. The clip list is not changed.
        copyImageRegion(image, region.getX(), region.getY(),
                region.getWidth(), region.getHeight());
    }

    @Override
    public void fillPath(TransformedPaint p, ShapePath path) {
        // Brush sequence around writePath. If writePath's hitTest fails, only the brush, color and
        // bracket records are written, with no polyline.
        ColorRecord wmfPen = ColorRecord.fromEntry(p);

        // Finish a copy; the given path is drawn unchanged
        ((ShapePath) path.copy()).finishPath();

        // Draw the path to the graphics object
        writer.addRecord(wmfPen);
        this.writeIndex();
        this.setColor(wmfPen.getColor());
        this.writePath(wmfPen.toBrushObject(), path);
        this.resetColor();
        this.popState();
        // Finish Draw
        finishDraw();
    }

    /**
     * Puts the world transform back to the identity, as resetTransform does.
     */
    @Override
    public void save() {
        resetTransform();
    }

    @Override
    public void resetTransform() {
        // Undo the current translation
        writer.addRecord(new PointRecord((int) -transform.getTranslateX(),
                (int) -transform.getTranslateY()));
        transform.translate((int) -transform.getTranslateX(), (int) -transform.getTranslateY());

        // Undo the current scale
        writer.addRecord(new FloatPairRecord(1.0F / (float) transform.getScaleX(),
                1.0F / (float) transform.getScaleY()));
        // Writes and applies reciprocals. A scale of 2 gives 0.5 and returns scaleX to 1. A zero
        // scale factor gives an infinite reciprocal.
        transform.scale(1.0F / (float) transform.getScaleX(), 1.0F / (float) transform.getScaleY());
    }

    @Override
    public void concatenate2(Transform2D transform) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setStrokeWidth(int compositeMode) {
        // Only 0 and 1 are accepted. Anything else throws before the field or any record changes.
        if (compositeMode < 0 || compositeMode > 1) {
            throw new ArgumentException("invalid compositing mode");
        }

        // Assign Mode
        this.compositeMode = compositeMode;

        // Mode 1 writes raster value 13 and mode 0 writes 15.
        int rop = compositeMode == 1 ? 13 : 15;

        SetShortRecord record = new SetShortRecord((short) rop);
        // Raster operation
        writer.addRecord(record);
    }

    @Override
    public void setPixel(AbstractImageWriter image, int x, int y) {
        // Writes a full-size copy record whose source starts at (x, y), through copyArea.
        copyArea(image, x, y, image.getWidth5(), image.getHeight4());
    }

    @Override
    public void drawRects(Pen pen, FloatRect[] points) {
        // Pen-only rectangles, truncated. Unlike fillRects, it writes no color select and no
        // finishDraw.
        writeRects(new ColorBlock(pen), toRectangles(points));
    }

    @Override
    public void fillPie(TransformedPaint paint, IntRect line, float start, float angle) {
        // The rectangle and angles go to fillPie, so the result is a Pie record in the brush
        // sequence.
        fillPie(paint, line.getX(), line.getY(),
                line.getWidth(), line.getHeight(), start, angle);
    }


    @Override
    public void drawRoundRect(AbstractImageWriter image, IntRect rect, int x, int y,
                              int width, int height, int unit, DrawContext context) {
        throw new NotImplementedException();
    }

    @Override
    public float getDpiY() {
        // Read from the metafile, not stored here, and setMiterLimit does not change it.
        return writer.getDpiY();
    }

}
