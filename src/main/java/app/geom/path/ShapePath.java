/*
 * Builds and queries a vector path held in a PathBuffer, the shape owned by ShapeBase. Lines,
 * cubic Béziers, arcs, pies, ellipses, rectangles, polygons, cardinal splines and text outlines
 * are all appended through getBuffer(), and point and type arrays can be read back or loaded in.
 * The firstSegment flag decides whether the next appended piece joins the current figure or starts
 * a new one: consumeFirstSegment reads and clears it, while closed shapes, finishPath and
 * resetFirstSegment set it again. Type arrays hold one byte per point; the low three bits give the
 * kind and higher bits carry close flags. The windingRule field mirrors the buffer's fill rule and
 * is carried along by copy.
 */
package app.geom.path;

import app.array2.Copyable;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import psd.error.NullReferenceException;
import text.format.FormatException;
import font.fallback.FontFallback;
import app.geom.transform.CollinearityTest;
import app.geom.transform.FlatPath;
import app.geom.transform.Geometry;
import app.geom.transform.PathBuffer;
import app.geom.transform.PathBuilder;
import app.util.GlyphFactory;
import app.canvas.DrawOp;
import app.canvas.EmfPen;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.Font2;
import app.canvas.Pen;
import app.canvas.StringFormat;
import app.text.measure.GlyphRenderer;
import app.text.measure.TextLine;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

public final class ShapePath extends ShapeBase implements Copyable {
    /**
     * True when the next appended piece must begin a new figure instead of joining the current
     * point. It starts true, so the first append never connects.
     */
    private boolean firstSegment = true;
    /**
     * Last winding rule given. Only 0 and 1 are also pushed to the buffer as a fill rule; the
     * public int constructor stores any other value without changing the buffer.
     */
    private int windingRule = 0;

    public ShapePath() {
        this(0);
    }

    public ShapePath(int windingRule) {
        this(new PathBuffer());

        // Only 0 and 1 reach the buffer. Any other value leaves the buffer's default fill rule but
        // is still recorded below, and getWindingRule then reports the recorded value because the
        // two differ.
        if (windingRule == 0 || windingRule == 1) {
            this.getBuffer().setFillRule(PathBuffer.toFillRule(windingRule));
        }

        this.windingRule = windingRule;
    }

    private ShapePath(PathBuffer pathBuffer) {
        super(pathBuffer);
    }

    private ShapePath(GeneralPath shape) {
        this(new PathBuffer(shape));
    }

    /**
     * Unlike the public int constructor, the rule goes to toFillRule without first checking that
     * it is 0 or 1; the arrays are then loaded through assignPathData.
     */
    private ShapePath(Geometry[] geometries, byte[] types, int windingRule) {
        this(new PathBuffer());

        this.getBuffer().setFillRule(PathBuffer.toFillRule(windingRule));

        this.assignPathData(geometries, types);
    }

    public ShapePath(FloatPoint[] points, byte[] types) {
        this(points, types, 0);
    }

    public ShapePath(FloatPoint[] points, byte[] types, int windingRule) {
        this(Geometry.fromPoints(points), types, windingRule);
    }

    /**
     * Read-and-clear: returns whether this append is the first of a figure, and makes every later
     * append connect until something sets the flag again. Callers rely on this side effect even
     * when they short-circuit on the result.
     */
    private boolean consumeFirstSegment() {
        boolean firstSegment = this.firstSegment;
        this.firstSegment = false;
        return firstSegment;
    }

    /**
     * Lays out the text as one TextLine and appends each run's outline to this path's buffer. It
     * then closes the figure and applies the line's baseline transform to the coordinates added
     * here. The target parameter is not read; output always goes to this.
     */
    private void appendGlyphs(ShapePath target, EmfPen renderFont, EmfPen baseFont, String text, float x, float y, float width, float height, StringFormat format) {
        FontRenderContext context = new FontRenderContext(null, true, true);
        TextLine line = new TextLine(null, text, renderFont, baseFont, context, format, width, height, false);
        GlyphRenderer run = null;
        int mark = this.getBuffer().getMark();
        // mark << 1 becomes the start offset of the range that transformRange covers later, so
        // coordinates before the mark keep their position. rollbackTo runs only when that offset
        // is positive.
        int start = mark << 1;

        if (start > 0) {
            this.getBuffer().rollbackTo(mark);
        }

        // An italic font whose face has a zero italic angle uses the styled (slanted) outline, which
        // is given the font; every other font uses the plain run outline.
        boolean styled = renderFont.isItalic() && renderFont.getFontInfo().getItalicAngle() == 0.0F;

        while ((run = line.nextRun()) != null) {
            Shape outline;

            if (styled) {
                outline = run.getStyledOutline(x, y, renderFont);
            } else {
                outline = run.getOutline(x, y);
            }

            // Runs are appended unconnected, so each glyph outline keeps its own figures.
            this.getBuffer().appendShape(outline, false);
        }

        this.closePath();

        AffineTransform baseline = line.getBaselineTransform();

        // A null baseline transform leaves the glyphs in layout coordinates. The range length is
        // the buffer size minus the start offset, which covers everything appended since the mark.
        if (baseline != null) {
            this.getBuffer().transformRange(baseline, start, this.getBuffer().getSize() - start);
        }
    }

    public static ShapePath fromShape(Shape shape) {
        // Null maps to null rather than an exception. A GeneralPath goes through its own
        // constructor; any other Shape is wrapped in a new PathBuffer.
        return shape == null ? null : shape instanceof GeneralPath ? new ShapePath((GeneralPath) shape) : new ShapePath(new PathBuffer(shape));
    }

    /**
     * Replaces the buffer contents with the figure described by parallel point and type arrays.
     * Null arrays or a length mismatch throw. A Bézier run that is cut short or broken leaves the
     * path empty instead of throwing. types[0] may be rewritten in the caller's own array.
     */
    private void assignPathData(Geometry[] geometries, byte[] types) {
        if (geometries == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        } else if (types == null) {
            throw new NullReferenceException("Value of 'types' cannot be null");
        } else if (geometries.length != types.length) {
            throw new ArgumentException("Value of 'pts.length' must be equal to 'types.length'");
        } else {
            this.getBuffer().clear();

            // The first entry must start a figure. If its kind bits are non-zero, the whole byte
            // is set to 0, which also drops any flag bits on it.
            if (types.length > 0 && (types[0] & 255 & 7) != 0) {
                types[0] = 0;
            }

            // Low three bits: 0 starts a figure, 1 is a line, 3 is a Bezier point (three in a row).
            for (int i = 0; i < geometries.length; ++i) {
                switch (types[i] & 255 & 7) {
                    case 0:
                        this.getBuffer().moveTo(geometries[i].getX().floatValue(), geometries[i].getY().floatValue());

                        break;

                    case 1:
                        this.getBuffer().lineTo(geometries[i].getX().floatValue(), geometries[i].getY().floatValue());

                        break;

                    case 3:
                        // Example: types {0,3,3} reach here with i = 1, and 1 + 2 >= 3, so the
                        // path is cleared through setPointsAndTypes with empty arrays and loading
                        // stops.
                        if (i + 2 >= geometries.length) {
                            this.setPointsAndTypes(new FloatPoint[0], new byte[0]);

                            return;
                        } else if ((types[i + 1] & 255 & 7) == 3 && (types[i + 2] & 255 & 7) == 3) {
                            float x1 = geometries[i].getX().floatValue();
                            float y1 = geometries[i].getY().floatValue();
                            float x2 = geometries[i + 1].getX().floatValue();
                            float y2 = geometries[i + 1].getY().floatValue();
                            i += 2;
                            float x3 = geometries[i].getX().floatValue();
                            float y3 = geometries[i].getY().floatValue();

                            this.getBuffer().cubicTo(x1, y1, x2, y2, x3, y3);
                        } else {
                            this.setPointsAndTypes(new FloatPoint[0], new byte[0]);

                            return;
                        }

                        break;
                }

                // Bits 0x80 and 0x04 each close the current subpath; bit 0x20 closes the figure
                // through closePath.
                if ((types[i] & 255 & 128) != 0) {
                    this.getBuffer().closeSubpath();
                }

                if ((types[i] & 255 & 0x4) != 0) {
                    this.getBuffer().closeSubpath();
                }

                if (i == geometries.length - 1 && geometries.length == types.length - 1) {
                    if ((types[i + 1] & 255 & 128) != 0) {
                        this.getBuffer().closeSubpath();
                    }

                    if ((types[i + 1] & 255 & 0x4) != 0) {
                        this.getBuffer().closeSubpath();
                    }
                }

                if ((types[i] & 255 & 0x20) != 0) {
                    this.closePath();
                }
            }

        }
    }

    // Cardinal spline through the coordinate pairs from index 2 on; control points are offset by tension / 3 of the neighbouring chord.
    private void appendSmoothCurve(float[] coords, boolean connect, float tension) {
        // Example: tension 0.5 gives scale 1/6, so each control point sits one sixth of the chord
        // between a point's two neighbours away from that point.
        float scale = tension / 3.0F;

        // When joining, a connecting line is added only if the curve does not already start at the
        // current point; otherwise a new figure is begun at the first drawn point.
        if (connect) {
            if (coords[2] != this.getCurrentPoint().getX() || coords[3] != this.getCurrentPoint().getY()) {
                this.getBuffer().lineTo(coords[2], coords[3]);
            }
        } else {
            this.getBuffer().moveTo(coords[2], coords[3]);
        }

        float dx = scale * (coords[4] - coords[0]);
        float dy = scale * (coords[5] - coords[1]);
        float controlX = coords[2] + dx;
        float controlY = coords[3] + dy;
        // The first and last coordinate pairs only shape the end tangents. Segments run from pair
        // 1 to the second-to-last pair.
        int end = coords.length - 4;

        for (int i = 2; i < end; i += 2) {
            dx = scale * (coords[i + 4] - coords[i]);
            dy = scale * (coords[i + 5] - coords[i + 1]);

            // The incoming control point mirrors the next outgoing one about the segment end, so
            // consecutive cubics share a tangent there.
            this.getBuffer().cubicTo(controlX, controlY, coords[i + 2] - dx, coords[i + 3] - dy, coords[i + 2], coords[i + 3]);

            controlX = coords[i + 2] + dx;
            controlY = coords[i + 3] + dy;
        }
    }

    /**
     * Requires at least three points. It always draws a closed figure and sets firstSegment, so
     * the next append starts fresh.
     */
    private void appendPolygon(Geometry[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length < 3) {
            throw new ArgumentException("Invalid parameter used.");
        } else {
            this.getBuffer().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());

            // With more than three points, a last point equal to the first is skipped because
            // closeSubpath returns to the start anyway. Example: p0, p1, p2, p0 gives lines to p1
            // and p2 only. With exactly three points every point is drawn.
            for (int i = 1; i < points.length && (points.length <= 3 || i != points.length - 1 || !points[i].sameAs(points[0])); ++i) {
                this.getBuffer().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
            }

            this.getBuffer().closeSubpath();

            this.firstSegment = true;
        }
    }

    private void appendCardinalSpline(Geometry[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        } else {
            // An open spline over all points: offset 0 and points.length - 1 segments, so
            // appendCardinalSegments requires at least two points.
            this.appendCardinalSegments(points, 0, points.length - 1, tension);
        }
    }

    private void appendClosedCardinal(Geometry[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        } else if (points.length < 3) {
            throw new ArgumentException("Value of 'points' is not valid");
        } else {
            // + binds tighter than <<, so this is (n + 3) * 2 floats: n points plus three extra
            // pairs. For three points, the array is p2, p0, p1, p2, p0, p1.
            int size = points.length + 3 << 1;
            int index = size - 1;
            float[] coords = new float[size];

            // Laid out as: last point, all points, then the first two points again.
            coords[index--] = points[1].getY().floatValue();
            coords[index--] = points[1].getX().floatValue();
            coords[index--] = points[0].getY().floatValue();
            coords[index--] = points[0].getX().floatValue();

            int point = points.length - 1;
            while (point >= 0) {
                coords[index--] = points[point].getY().floatValue();
                coords[index--] = points[point].getX().floatValue();
                --point;
            }

            coords[index--] = points[points.length - 1].getY().floatValue();
            coords[index--] = points[points.length - 1].getX().floatValue();

            // In the three-point example the curve starts at p0, passes p1 and p2, and returns to
            // p0 after three segments. The outer copies give matching tangents at the join.
            // finishPath then closes the figure and resets firstSegment.
            this.appendSmoothCurve(coords, false, tension);

            this.finishPath();
        }
    }

    private void appendTextOutline(String text, Font2 family, float size, int style, int unit, float x, float y, float width, float height, StringFormat format) {
        if (text == null) {
            throw new NullReferenceException("Value of 's' cannot be null");
        } else if (family == null) {
            throw new ArgumentException("Value of 'family' cannot be null");
        } else {
            // Embedded NUL characters are stripped before font fallback maps the text.
            String cleaned = text.replaceAll("\0", "");

            EmfPen scaledBaseFont = null;
            EmfPen resolvedFont;
            String mappedText;
            EmfPen baseFont;
            EmfPen scaledFont;

            // A non-positive size is replaced by 1.0E-4 and no enlarged fonts are built, so such
            // text always takes the direct layout at the end.
            if (size <= 0.0F) {
                baseFont = new EmfPen(family, 1.0E-4F, style, unit);
                mappedText = FontFallback.replaceEllipsis(baseFont, FontFallback.applyHighMask(baseFont.getFamily(), cleaned));
                resolvedFont = FontFallback.findFallbackFont(baseFont, mappedText);
                scaledFont = null;
            } else {
                baseFont = new EmfPen(family, size, style, unit);
                mappedText = FontFallback.replaceEllipsis(baseFont, FontFallback.applyHighMask(baseFont.getFamily(), cleaned));
                resolvedFont = FontFallback.findFallbackFont(baseFont, mappedText);
                // From here on, size is the resolved fallback font's size, and that is what the 80
                // threshold is compared against. Both fonts are rebuilt at 128 times their own
                // size.
                size = resolvedFont.getSize();
                scaledFont = new EmfPen(resolvedFont.getFontMetrics(), size * 128.0F, style, unit);
                scaledBaseFont = new EmfPen(baseFont.getFontMetrics(), baseFont.getSize() * 128.0F, style, unit);
            }

            // Small text is laid out at 128 times its size and scaled back down afterwards.
            if (scaledFont != null && size < 80.0F) {
                ShapePath scaledPath = new ShapePath();

                // Every layout coordinate is multiplied by 128 to match the enlarged fonts. For
                // example, size 12 lays out at 1536, and x = 10 becomes 1280.
                scaledPath.appendGlyphs(null, GlyphFactory.deriveFont(scaledFont, format, 4), scaledBaseFont, mappedText, x * 128.0F, y * 128.0F, width * 128.0F, height * 128.0F, format);

                // 0.0078125 is 1/128, which undoes the enlargement: the 1280 above maps back to
                // 10.
                scaledPath.transform(new Transform2D(0.0078125F, 0.0F, 0.0F, 0.0078125F, 0.0F, 0.0F));

                ShapePath wrapper = new ShapePath();

                int mark = this.getBuffer().getMark();

                // Same mark handling as appendGlyphs: the rollback happens only when the doubled
                // mark is positive.
                if ((mark << 1) > 0) {
                    this.getBuffer().rollbackTo(mark);
                }

                // The scaled outline is appended unconnected into an empty wrapper and then into
                // this path. That second appendPath consumes this path's firstSegment flag.
                wrapper.appendPath(scaledPath, false);

                this.appendPath(wrapper, false);

                this.closePath();

                return;
            }

            // Resolved sizes of 80 and above, and non-positive sizes, are laid out at their own
            // scale.
            this.appendGlyphs(null, GlyphFactory.deriveFont(resolvedFont, format, 4), baseFont, mappedText, x, y, width, height, format);
        }
    }

    /**
     * Accepts 3k + 1 points (4, 7, 10, ...). The first four form one cubic that joins the current
     * figure according to firstSegment. Each further triple continues from the previous end as
     * control, control, end.
     */
    private void appendCubicChain(Geometry[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length < 4 || points.length % 3 != 1) {
            throw new ArgumentException("points");
        } else {
            this.appendCubic(points[0].getX().floatValue(), points[0].getY().floatValue(), points[1].getX().floatValue(), points[1].getY().floatValue(), points[2].getX().floatValue(), points[2].getY().floatValue(), points[3].getX().floatValue(), points[3].getY().floatValue());

            for (int i = 4; i < points.length; i += 3) {
                this.getBuffer().cubicTo(points[i].getX().floatValue(), points[i].getY().floatValue(), points[i + 1].getX().floatValue(), points[i + 1].getY().floatValue(), points[i + 2].getX().floatValue(), points[i + 2].getY().floatValue());
            }

        }
    }

    private void appendPolyline(Geometry[] points) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        } else if (points.length == 0) {
            throw new ArgumentException("Value of 'points' cannot be empty");
        } else {
            // A new figure starts when this is the first segment or when the buffer reports
            // hasCurves. Otherwise the polyline joins the current figure, adding a line to its
            // first point only if that point differs from the current one.
            if (this.consumeFirstSegment() || this.getBuffer().hasCurves()) {
                this.getBuffer().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
            } else if (points[0].getX().floatValue() != this.getCurrentPoint().getX() || points[0].getY().floatValue() != this.getCurrentPoint().getY()) {
                this.getBuffer().lineTo(points[0].getX().floatValue(), points[0].getY().floatValue());
            }

            for (int i = 1; i < points.length; ++i) {
                this.getBuffer().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
            }

        }
    }

    /**
     * Draws numberOfSegments spline segments starting at points[offset]. Neighbouring points
     * outside that range, where they exist, only shape the end tangents.
     */
    private void appendCardinalSegments(Geometry[] points, int offset, int numberOfSegments, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        } else if (points.length < 2) {
            throw new ArgumentException("Value of 'points' is not valid");
        } else if (numberOfSegments <= 0) {
            throw new ArgumentException("Value of 'numberOfSegments' is not valid");
        } else if (offset < 0) {
            throw new ArgumentException("Value of 'offset' is not valid");
        } else if (offset + numberOfSegments >= points.length) {
            throw new ArgumentException("Value of 'offset' or 'numberOfSegments' is not valid");
        } else {
            boolean smooth = true;
            int pointCount = numberOfSegments + 1;
            // Room for pointCount + 2 pairs: the range plus one neighbour on each side.
            int index = 4 + (pointCount << 1);

            float[] coords = new float[index];

            int point = offset + pointCount;

            // When the range reaches the last point, there is no following neighbour, so the last
            // point is written twice.
            if (point == points.length) {
                --point;
                coords[--index] = points[point].getY().floatValue();
                coords[--index] = points[point].getX().floatValue();
            }

            // Fill backwards from the end, one point beyond each side of the range where available.
            for (; index > 0 && point >= 0; --point) {
                coords[--index] = points[point].getY().floatValue();
                coords[--index] = points[point].getX().floatValue();
            }

            // When the range starts at index 0, there is no preceding neighbour, so points[0]
            // fills the first pair. Example: three points, offset 0 and two segments give p0, p0,
            // p1, p2, p2, which curves from p0 through p1 to p2.
            if (index > 0) {
                coords[1] = points[0].getY().floatValue();
                coords[0] = points[0].getX().floatValue();
            }

            // connect is true only when firstSegment was already cleared and the buffer's
            // hasCurves is false. consumeFirstSegment clears the flag in either case.
            boolean connect = this.consumeFirstSegment() || this.getBuffer().hasCurves() ? false : smooth;

            this.appendSmoothCurve(coords, connect, tension);

        }
    }

    // Maps an angle on a circle to the matching angle on an ellipse with the given squared axis ratio.
    private static double compute(double ratioSquared, double angle) {
        // acos(1 / sqrt(1 + r²·tan²θ)) gives the magnitude within 0..90 degrees. Example: r² = 4
        // and θ = 45 give acos(1/√5) ≈ 63.43.
        double tan = Math.tan(Math.toRadians(angle));

        ratioSquared *= tan * tan;

        double result = Math.toDegrees(Math.acos(1.0D / Math.sqrt(1.0D + ratioSquared)));

        // The quadrant of |angle| restores the correct half-turn. For example, 135 falls in
        // quadrant 1, so the 63.43 obtained from tan² = 1 becomes 116.57.
        switch (Math.abs((int) angle) / 90 & 3) {
            case 1:
                result = 180.0D - result;
                break;

            case 2:
                result += 180.0D;
                break;

            case 3:
                result = 360.0D - result;
                break;
        }

        // The sign and whole turns are restored last: -45 gives -63.43, and 405 gives 63.43 + 360
        // = 423.43.
        if (angle < 0.0D) {
            result = -result;
        }

        return result + (double) (((int) angle / 360) * 360);
    }

    private void appendTextLine(String text, Font2 family, float size, int style, int unit, float x, float y, float width, float height, StringFormat format) {
        // The unit argument is not forwarded; unit 2 is always used.
        this.appendTextOutline(text, family, size, style, 2, x, y, width, height, format);
    }

    public final void appendCubicCurve(FloatPoint start, FloatPoint control1, FloatPoint control2, FloatPoint end) {
        this.appendCubic(start.getX(), start.getY(), control1.getX(), control1.getY(), control2.getX(), control2.getY(), end.getX(), end.getY());
    }

    public final PathData getPathData() {
        return new PathData(this.getBuffer());
    }

    public final PathBuffer getBuffer() {
        // Casts the ShapeBase shape; every constructor here installs a PathBuffer.
        return (PathBuffer) this.getShape();
    }

    public final void closePath() {
        this.getBuffer().closeFigure();
    }

    public final FloatRect computeBounds(Transform2D matrix) {
        return this.computeBoundsWith(matrix, null);
    }

    public final void appendLine(float x1, float y1, float x2, float y2) {
        Line2D.Float line = new Line2D.Float(x1, y1, x2, y2);

        // The line joins the current figure unless this is the first segment; the flag is consumed
        // either way.
        this.getBuffer().appendShape(line, !this.consumeFirstSegment());
    }

    @Override
    public final Object copy() {
        // The buffer is duplicated through its own copy. Both fields are carried over, so the copy
        // continues figures the same way the source would.
        ShapePath result = new ShapePath((PathBuffer) this.getBuffer().copy());

        result.windingRule = this.windingRule;
        result.firstSegment = this.firstSegment;

        return result;
    }

    public final void finishPath() {
        PathData pathData = new PathData(this.getBuffer());

        // An empty path is left untouched apart from the flag reset.
        if (pathData.getVerbs().length > 0) {
            this.getBuffer().closeSubpath();
        }

        this.firstSegment = true;
    }

    public final void appendCubicPoints(FloatPoint[] points) {
        this.appendCubicChain(Geometry.fromPoints(points));
    }

    public final int countSegments() {
        // Returns the number of points in the path data, not segments. getPoints and
        // hasClosedSubpath treat zero as an empty path.
        FloatPoint[] points = this.getPathData().getPoints();

        return points.length;
    }

    public final void appendPolylinePoints(FloatPoint[] points) {
        this.appendPolyline(Geometry.fromPoints(points));
    }

    public final boolean hasContent() {
        return this.getBuffer().hasContent();
    }

    public final FloatPoint getCurrentPoint() {
        return this.getBuffer().getCurrentPoint();
    }

    public final void appendArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Both angles are converted from circle terms to ellipse terms with compute, using the
        // width / height ratio. They are negated because Arc2D measures angles counterclockwise;
        // type 0 is Arc2D.OPEN.
        double ratio = width / height;
        double ratioSquared = ratio * ratio;
        double start = compute(ratioSquared, startAngle);
        double sweep = compute(ratioSquared, startAngle + sweepAngle) - start;

        Arc2D.Double arc = new Arc2D.Double(x, y, width, height, -start, -sweep, 0);

        this.getBuffer().appendShape(arc, !this.consumeFirstSegment());

        // For a non-circular 90-degree sweep starting at 90 or 270, a zero-length cubic at the
        // current point is appended after the arc.
        if (width != height && (startAngle == 270.0F || startAngle == 90.0F) && sweepAngle == 90.0F) {
            FloatPoint current = this.getBuffer().getCurrentPoint();

            if (current != null) {
                this.getBuffer().cubicTo(current.getX(), current.getY(), current.getX(), current.getY(), current.getX(), current.getY());
            }
        }
    }

    public final void flattenPath() {
        // Flattens with no transform and a flatness of 0.25.
        this.appendFlattened(null, 0.25F);
    }

    public final void appendCubic(float x1, float y1, float controlX1, float controlY1, float controlX2, float controlY2, float x2, float y2) {
        CubicCurve2D.Float curve = new CubicCurve2D.Float(x1, y1, controlX1, controlY1, controlX2, controlY2, x2, y2);

        // Joins the current figure unless this is the first segment, the same as appendLine.
        this.getBuffer().appendShape(curve, !this.consumeFirstSegment());
    }

    public final FloatRect computeBoundsWith(Transform2D matrix, Pen pen) {
        // Bounds come from tryGetBounds only when the buffer's plain bounds have x and y greater
        // than the DrawOp limit and width and height smaller. Otherwise a copy of the limit is
        // returned. A failed tryGetBounds throws ArgumentException.
        FloatRect limit = new FloatRect((new DrawOp()).getBounds());

        FloatRect bounds = new FloatRect(this.getBuffer().getBounds());

        if (!(bounds.getX() <= limit.getX()) && !(bounds.getY() <= limit.getY()) && !(bounds.getWidth() >= limit.getWidth()) && !(bounds.getHeight() >= limit.getHeight())) {
            Ref boundsRef = new Ref<>(new FloatRect());

            if (!this.getBuffer().tryGetBounds(boundsRef, matrix, pen)) {
                throw new ArgumentException();
            } else {
                return (FloatRect) boundsRef.value;
            }
        } else {
            return limit.copyRect();
        }
    }

    public final void appendTextInBounds(String text, Font2 family, int style, float size, FloatRect bounds, StringFormat format) {
        this.appendTextLine(text, family, size, style, 2, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), format);
    }

    public final void transform(Transform2D matrix) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        } else {
            // After the null check, the matrix's AffineTransform is handed to the buffer.
            this.getBuffer().applyTransform(matrix.getTransform());
        }
    }

    public final void appendCardinalPoints(FloatPoint[] points, float tension) {
        this.appendCardinalSpline(Geometry.fromPoints(points), tension);
    }

    public final boolean hasOpenSubpaths() {
        // Returns true at once when the buffer's hasCurves is false. Otherwise, an entry that is
        // exactly 0 (a figure start) whose preceding entry lacks the 0x80 close bit means the
        // previous figure was left open.
        if (!this.getBuffer().hasCurves()) {
            return true;
        } else {
            byte[] types = this.getTypes();

            for (int i = 1; i < types.length; ++i) {
                if (types[i] == 0 && (types[i - 1] & 128) == 0) {
                    return true;
                }
            }

            return false;
        }
    }

    public final void appendArcInBounds(FloatRect bounds, float startAngle, float sweepAngle) {
        this.appendArc(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
    }

    public final void appendRectBounds(FloatRect bounds) {
        this.appendRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    public final byte[] getTypes() {
        // Throws on an empty path, so callers must check countSegments or hasContent first. The
        // path data is built once for the check and again for the result.
        if (this.getPathData().getVerbs().length <= 0) {
            throw new ArgumentException("Parameter is invalid");
        } else {
            return this.getPathData().getVerbs();
        }
    }

    public final void appendLinePoints(FloatPoint start, FloatPoint end) {
        this.appendLine(start.getX(), start.getY(), end.getX(), end.getY());
    }

    final boolean hasNearlyLinearSegments() {
        // Scans each figure that ends at an entry with the 0x80 bit. Returns true as soon as three
        // consecutive points fail the collinearity test with tolerance 0.499. Figures with fewer
        // than three points, and points after the last closing entry, are not tested.
        if (!this.getBuffer().hasCurves()) {
            return false;
        } else {
            byte[] types = this.getTypes();

            FloatPoint[] points = this.getPoints();

            int figureStart = 0;

            for (int i = 0; i < types.length; ++i) {
                if ((types[i] & 128) != 0) {
                    if (i - figureStart >= 2) {
                        for (int j = figureStart; j + 2 <= i; ++j) {
                            if (!CollinearityTest.areCollinear(points[j], points[j + 1], points[j + 2], 0.499F)) {
                                return true;
                            }
                        }
                    }

                    figureStart = i + 1;
                }
            }

            return false;
        }
    }

    public final boolean hasClosedSubpath() {
        // An empty path gives false. When hasCurves is true the answer is true without scanning;
        // otherwise any entry with the 0x80 bit counts.
        if (this.countSegments() == 0) {
            return false;
        } else if (this.getBuffer().hasCurves()) {
            return true;
        } else {
            byte[] types = this.getTypes();

            for (int i = 0; i < types.length; ++i) {
                if ((types[i] & 128) != 0) {
                    return true;
                }
            }

            return false;
        }
    }

    public final ShapePath[] splitSubpaths(boolean normalize) {
        // Cuts the path at every entry whose type byte is exactly 0, then rebuilds each piece from
        // duplicated points and copied type bytes, so no piece shares point objects with this
        // path. Fewer than two points, or a single start, yields one copy.
        if (this.getBuffer().getNumPoints() < 2) {
            return new ShapePath[]{(ShapePath) this.copy()};
        } else {
            byte[] types = this.getTypes();

            int[] starts = new int[types.length];

            int count = 0;

            for (int i = 0; i < types.length; ++i) {
                if (types[i] == 0) {
                    starts[count++] = i;
                }
            }

            if (count == 1) {
                return new ShapePath[]{(ShapePath) this.copy()};
            } else {
                FloatPoint[] points = this.getPoints();

                List result = new ArrayList();

                for (int i = 0; i < count; ++i) {
                    // Each piece runs up to the next start; the last piece runs to the end of the
                    // arrays.
                    int end = i == count - 1 ? types.length : starts[i + 1];

                    byte[] partTypes = new byte[end - starts[i]];

                    FloatPoint[] partPoints = new FloatPoint[end - starts[i]];

                    for (int j = 0; j < partPoints.length; ++j) {
                        partPoints[j] = points[starts[i] + j].duplicate();

                        partTypes[j] = types[starts[i] + j];
                    }

                    ShapePath part = new ShapePath(partPoints, partTypes);

                    if (normalize) {
                        throw new NotImplementedException();
                    }

                    result.add(part);
                }

                return (ShapePath[]) result.toArray(new ShapePath[result.size()]);
            }
        }
    }

    final void setPointsAndTypes(FloatPoint[] points, byte[] types) {
        // Package-visible entry to assignPathData. assignPathData also calls it with empty arrays
        // to clear the path.
        this.assignPathData(Geometry.fromPoints(points), types);
    }

    public final void appendPolygonPoints(FloatPoint[] points) {
        this.appendPolygon(Geometry.fromPoints(points));
    }

    public final FloatPoint[] getPoints() {
        // Throws on an empty path rather than returning an empty array.
        int count = this.countSegments();

        if (count <= 0) {
            throw new ArgumentException("Parameter is invalid");
        } else {
            FloatPoint[] points = this.getPathData().getPoints();

            return points;
        }
    }

    public final void appendEllipse(float x, float y, float width, float height) {
        Ellipse2D.Float ellipse = new Ellipse2D.Float(x, y, width, height);

        // An ellipse is always its own figure; setting the flag keeps the next append from
        // connecting to it.
        this.getBuffer().appendShape(ellipse, false);

        this.firstSegment = true;
    }

    public final void appendTextAt(String text, Font2 family, int style, float size, FloatPoint origin, StringFormat format) {
        // Infinite width and height give an unbounded layout box anchored at origin.
        this.appendTextLine(text, family, size, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    public final void appendEllipseBounds(FloatRect bounds) {
        this.appendEllipse(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    public final void appendRect(float x, float y, float width, float height) {
        // A non-positive width or height adds nothing and leaves firstSegment unchanged. Otherwise
        // the corners are visited from (x, y) along the top edge first, and the figure is closed.
        if (width > 0.0F && height > 0.0F) {
            this.getBuffer().moveTo(x, y);

            this.getBuffer().lineTo(x + width, y);
            this.getBuffer().lineTo(x + width, y + height);

            this.getBuffer().lineTo(x, y + height);

            this.getBuffer().closeSubpath();

            this.firstSegment = true;
        }
    }

    public final void setWindingRule(int value) {
        // Unlike the constructor, values outside 0..1 are rejected with FormatException.
        if (value < 0 || value > 1) {
            throw new FormatException("value");
        } else {
            this.getBuffer().setFillRule(PathBuffer.toFillRule(value));

            this.windingRule = value;
        }
    }

    public final void resetFirstSegment() {
        this.firstSegment = true;
    }

    public final void appendPie(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Builds the pie in a temporary path with Arc2D type 2 (PIE), reorders its points so the
        // figure starts at the centre, and appends the result unconnected as its own figure.
        double ratio = width / height;
        double ratioSquared = ratio * ratio;
        double start = compute(ratioSquared, startAngle);
        double sweep = compute(ratioSquared, startAngle + sweepAngle) - start;

        Arc2D.Double arc = new Arc2D.Double(x, y, width, height, -start, -sweep, 2);

        ShapePath piePath = new ShapePath();

        piePath.getBuffer().appendShape(arc, false);

        FloatPoint[] points = piePath.getPoints();

        byte[] types = piePath.getTypes();

        // The arc's last point is taken as the centre; the loop then shifts every other point one
        // place to the right.
        FloatPoint center = points[points.length - 1];

        // Move the centre point to the front so the pie starts there.
        int i = types.length - 1;
        while (i > 0) {
            points[i] = points[i - 1];
            --i;
        }

        points[0] = center;

        // Entry 1, the former arc start, becomes a line from the centre. -125 is 0x83 as a byte: a
        // Bézier point (3) with the 0x80 close bit, which ends the figure.
        types[1] = 1;
        types[types.length - 1] = -125;

        // For a full turn from 0, the centre, start and end points all get y = (int)(y + height /
        // 2). For example, y = 10 and height = 25 give 22.5, truncated to 22.
        if (startAngle == 0.0F && sweepAngle % 360.0F == 0.0F) {
            points[0].setY((int) (y + height / 2.0F));

            points[1].setY(points[0].getY());
            points[points.length - 1].setY(points[0].getY());
        }

        this.getBuffer().appendShape((new ShapePath(points, types)).getBuffer(), false);

        this.firstSegment = true;
    }

    public final int getWindingRule() {
        // The stored field wins when it differs from the buffer's fill rule; otherwise the
        // buffer's value is returned, with 0 and 1 unchanged.
        int fillRule = this.getBuffer().getFillRule();

        if (fillRule != this.windingRule) {
            return this.windingRule;
        } else {
            switch (fillRule) {
                case 0:
                    return 0;

                case 1:
                    return 1;
            }

            return fillRule;
        }
    }

    public final void appendFlattened(Transform2D matrix, float flatness) {
        // A null matrix flattens without a transform, and an empty path returns before flattening.
        // The flattened copy is rebuilt in a fresh PathBuffer and passed to the inherited append.
        AffineTransform transform = null;

        if (matrix != null) {
            transform = matrix.getTransform();
        }

        if (!this.hasContent()) {
            return;
        }

        FlatPath flattened = this.getBuffer().flatten(transform, flatness);

        PathBuilder builder = new PathBuffer();

        builder.appendFlat(flattened, false);

        this.append(builder);
    }

    public final void appendPath(ShapePath addingPath, boolean connect) {
        if (addingPath == null) {
            throw new ArgumentNullException("Value of 'addingPath' cannot be null");
        } else {
            // connect is honoured only when this path is past its first segment and neither buffer
            // reports hasCurves. consumeFirstSegment runs first and always clears the flag.
            boolean connectFigures = !this.consumeFirstSegment() && !this.getBuffer().hasCurves() && !addingPath.getBuffer().hasCurves() ? connect : false;

            this.getBuffer().appendShape(addingPath.getBuffer(), connectFigures);
        }
    }

    public final void appendCardinalRange(FloatPoint[] points, int offset, int numberOfSegments, float tension) {
        this.appendCardinalSegments(Geometry.fromPoints(points), offset, numberOfSegments, tension);
    }

    public final void appendClosedCardinalPoints(FloatPoint[] points, float tension) {
        this.appendClosedCardinal(Geometry.fromPoints(points), tension);
    }

    public final FloatRect getBounds() {
        // Bounds with no transform and no pen.
        return this.computeBoundsWith(null, null);
    }
}
