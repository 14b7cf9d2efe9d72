/*
 * The point and segment store behind ShapePath. Segments are kept as java.awt.geom.PathIterator
 * codes with their coordinates in one float array, so the buffer is itself a Shape that Graphics2D,
 * Area and stroking take as it is. Besides building (moveTo, lineTo, cubicTo, whole shapes) it
 * answers what ShapePath asks: the point count as a mark, a roll back to such a mark, a transform
 * of a coordinate range, the figure ends set by closeFigure, flattening and bounds under a
 * transform and pen. The fill rule uses PathIterator's codes; a new buffer is even-odd.
 */
package app.geom.transform;

import app.array2.Copyable;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.IntRect;
import app.canvas.Pen;
import app.geom.path.Ref;
import app.geom.path.Transform2D;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;

public class PathBuffer implements Shape, PathBuilder, Copyable {
    /** Points each segment code carries: move, line, quad, cubic, close. */
    private static final int[] POINTS = {1, 1, 2, 3, 0};

    private byte[] types = new byte[16];
    private int numTypes;
    private float[] coords = new float[32];
    private int numCoords;
    private int fillRule = PathIterator.WIND_EVEN_ODD;
    /** Index of the last point of each figure that closeFigure ended. */
    private HashSet<Integer> subPathEnds = new HashSet<Integer>();

    public PathBuffer() {
    }

    /**
     * Holds a copy of the shape's segments and its winding rule.
     */
    public PathBuffer(Shape shape) {
        PathIterator iterator = shape.getPathIterator(null);
        this.fillRule = iterator.getWindingRule();
        this.appendIterator(iterator, false);
    }

    /**
     * Maps a path winding rule (0 alternate, 1 winding) to PathIterator's even-odd and non-zero.
     */
    public static int toFillRule(int windingRule) {
        return windingRule == 1 ? PathIterator.WIND_NON_ZERO : PathIterator.WIND_EVEN_ODD;
    }

    public final int getFillRule() {
        return this.fillRule;
    }

    public final void setFillRule(int fillRule) {
        this.fillRule = fillRule;
    }

    private void addSegment(int type, float... points) {
        if (this.numTypes == this.types.length) {
            this.types = Arrays.copyOf(this.types, this.types.length * 2);
        }
        if (this.numCoords + points.length > this.coords.length) {
            this.coords = Arrays.copyOf(this.coords, Math.max(this.coords.length * 2, this.numCoords + points.length));
        }
        this.types[this.numTypes++] = (byte) type;
        System.arraycopy(points, 0, this.coords, this.numCoords, points.length);
        this.numCoords += points.length;
    }

    /**
     * A segment other than a move needs a figure to continue; without one it starts at the origin.
     */
    private void needFigure() {
        if (this.numTypes == 0 || this.types[this.numTypes - 1] == PathIterator.SEG_CLOSE) {
            FloatPoint start = this.getCurrentPoint();
            this.moveTo(start == null ? 0.0F : start.getX(), start == null ? 0.0F : start.getY());
        }
    }

    @Override
    public void moveTo(float x, float y) {
        // A move right after a move replaces it, so no empty figure stays behind.
        if (this.numTypes > 0 && this.types[this.numTypes - 1] == PathIterator.SEG_MOVETO) {
            this.coords[this.numCoords - 2] = x;
            this.coords[this.numCoords - 1] = y;
        } else {
            this.addSegment(PathIterator.SEG_MOVETO, x, y);
        }
    }

    @Override
    public void lineTo(float x, float y) {
        this.needFigure();
        this.addSegment(PathIterator.SEG_LINETO, x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        this.needFigure();
        this.addSegment(PathIterator.SEG_QUADTO, x1, y1, x2, y2);
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        this.needFigure();
        this.addSegment(PathIterator.SEG_CUBICTO, x1, y1, x2, y2, x3, y3);
    }

    /**
     * Closes the open figure; nothing happens when there is none.
     */
    @Override
    public void closeSubpath() {
        if (this.numTypes > 0 && this.types[this.numTypes - 1] != PathIterator.SEG_CLOSE) {
            this.addSegment(PathIterator.SEG_CLOSE);
        }
    }

    /**
     * Marks the last point as the end of a figure; getSubPathEnds reports the marks.
     */
    public void closeFigure() {
        if (this.numCoords > 0) {
            this.subPathEnds.add(Integer.valueOf((this.numCoords >> 1) - 1));
        }
    }

    public final HashSet<Integer> getSubPathEnds() {
        return this.subPathEnds;
    }

    @Override
    public void appendShape(Shape shape, boolean connect) {
        this.appendIterator(shape.getPathIterator(null), connect);
    }

    public void append(Shape shape) {
        this.appendShape(shape, false);
    }

    @Override
    public void appendFlat(FlatPath path, boolean connect) {
        this.appendShape(path, connect);
    }

    /**
     * With connect set and a figure open, the iterator's first move becomes a line, which is
     * left out when it would end where the figure already is.
     */
    final void appendIterator(PathIterator iterator, boolean connect) {
        float[] c = new float[6];
        while (!iterator.isDone()) {
            int type = iterator.currentSegment(c);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                    if (connect && this.numTypes > 0 && this.types[this.numTypes - 1] != PathIterator.SEG_CLOSE) {
                        if (this.coords[this.numCoords - 2] != c[0] || this.coords[this.numCoords - 1] != c[1]) {
                            this.lineTo(c[0], c[1]);
                        }
                    } else {
                        this.moveTo(c[0], c[1]);
                    }
                    break;
                case PathIterator.SEG_LINETO:
                    this.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    this.quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    this.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                default:
                    this.closeSubpath();
                    break;
            }
            connect = false;
            iterator.next();
        }
    }

    /**
     * The number of points held; rollbackTo returns to it.
     */
    public final int getMark() {
        return this.numCoords >> 1;
    }

    /**
     * Drops every segment that ends past the given point count.
     */
    public final void rollbackTo(int mark) {
        int points = 0;
        int index = 0;
        while (index < this.numTypes && points + POINTS[this.types[index]] <= mark) {
            points += POINTS[this.types[index]];
            ++index;
        }
        this.numTypes = index;
        this.numCoords = points << 1;
        this.subPathEnds.removeIf(end -> end.intValue() >= this.getMark());
    }

    /**
     * The number of coordinates held, two for each point.
     */
    public final int getSize() {
        return this.numCoords;
    }

    public final int getNumPoints() {
        return this.numCoords >> 1;
    }

    public final int getSegmentCount() {
        return this.numTypes;
    }

    /**
     * Moves the points whose coordinates lie in [start, start + length) through the transform.
     */
    public final void transformRange(AffineTransform transform, int start, int length) {
        transform.transform(this.coords, start, this.coords, start, length >> 1);
    }

    public final void applyTransform(AffineTransform transform) {
        this.transformRange(transform, 0, this.numCoords);
    }

    public final void clear() {
        this.numTypes = 0;
        this.numCoords = 0;
        this.subPathEnds.clear();
    }

    public final boolean hasContent() {
        return this.numTypes > 0;
    }

    /**
     * True when a quadratic or cubic segment is held.
     */
    public final boolean hasCurves() {
        for (int i = 0; i < this.numTypes; ++i) {
            if (this.types[i] == PathIterator.SEG_QUADTO || this.types[i] == PathIterator.SEG_CUBICTO) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last point, or after a close the start of the closed figure; null when empty.
     */
    public final FloatPoint getCurrentPoint() {
        if (this.numTypes == 0) {
            return null;
        }
        if (this.types[this.numTypes - 1] == PathIterator.SEG_CLOSE) {
            int points = this.numCoords >> 1;
            for (int i = this.numTypes - 1; i >= 0; --i) {
                points -= POINTS[this.types[i]];
                if (this.types[i] == PathIterator.SEG_MOVETO) {
                    return new FloatPoint(this.coords[points << 1], this.coords[(points << 1) + 1]);
                }
            }
        }
        return new FloatPoint(this.coords[this.numCoords - 2], this.coords[this.numCoords - 1]);
    }

    @Override
    public Object copy() {
        PathBuffer result = new PathBuffer();
        result.types = Arrays.copyOf(this.types, this.types.length);
        result.numTypes = this.numTypes;
        result.coords = Arrays.copyOf(this.coords, this.coords.length);
        result.numCoords = this.numCoords;
        result.fillRule = this.fillRule;
        result.subPathEnds = new HashSet<Integer>(this.subPathEnds);
        return result;
    }

    /**
     * The path with its curves turned into lines, transformed first when transform is not null.
     */
    public final FlatPath flatten(AffineTransform transform, float flatness) {
        return new FlatPath(this, transform, flatness);
    }

    /**
     * Replaces the curves by lines no farther than flatness from them, transforming the points
     * first when transform is not null, and tells whether any segment is left to write.
     */
    public final boolean hitTest(AffineTransform transform, float flatness) {
        PathBuffer flat = this.flatten(transform, flatness);
        this.types = flat.types;
        this.numTypes = flat.numTypes;
        this.coords = flat.coords;
        this.numCoords = flat.numCoords;
        this.subPathEnds.clear();
        return this.hasContent();
    }

    /**
     * Bounds of the path after the transform, widened by the pen's outline when a pen is given.
     * False when the path is empty or the bounds are not finite.
     */
    public final boolean tryGetBounds(Ref boundsRef, Transform2D matrix, Pen pen) {
        if (this.numTypes == 0) {
            return false;
        }
        Shape shape = matrix == null ? this : this.createTransformedShape(matrix.getTransform());
        if (pen != null) {
            shape = pen.createStrokedShape(shape);
        }
        Rectangle2D bounds = shape.getBounds2D();
        if (Double.isNaN(bounds.getWidth()) || Double.isInfinite(bounds.getWidth())
                || Double.isNaN(bounds.getHeight()) || Double.isInfinite(bounds.getHeight())) {
            return false;
        }
        boundsRef.value = new FloatRect((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight());
        return true;
    }

    /**
     * Like tryGetBounds, but writes the bounds rounded out to whole units into the IntRect the
     * holder already holds.
     */
    public final boolean computeBounds(Ref<IntRect> boundsRef, Transform2D matrix, Pen pen) {
        Ref floatBounds = new Ref();
        if (!this.tryGetBounds(floatBounds, matrix, pen)) {
            return false;
        }
        FloatRect bounds = (FloatRect) floatBounds.value;
        int left = (int) Math.floor(bounds.getX());
        int top = (int) Math.floor(bounds.getY());
        IntRect target = boundsRef.value;
        target.setX(left);
        target.setY(top);
        target.setWidth((int) Math.ceil(bounds.getX() + bounds.getWidth()) - left);
        target.setHeight((int) Math.ceil(bounds.getY() + bounds.getHeight()) - top);
        return true;
    }

    public final Shape createTransformedShape(AffineTransform transform) {
        PathBuffer result = (PathBuffer) this.copy();
        result.applyTransform(transform);
        return result;
    }

    public final PathIterator createPathIterator(AffineTransform transform) {
        return new Iterator(transform);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return new Iterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return new java.awt.geom.FlatteningPathIterator(new Iterator(at), flatness);
    }

    @Override
    public Rectangle getBounds() {
        return this.getBounds2D().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return new Path2D.Float(this).getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return Path2D.contains(this.getPathIterator(null), x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return Path2D.contains(this.getPathIterator(null), p);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return Path2D.intersects(this.getPathIterator(null), x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return Path2D.intersects(this.getPathIterator(null), r);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return Path2D.contains(this.getPathIterator(null), x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return Path2D.contains(this.getPathIterator(null), r);
    }

    /**
     * Walks the segments as they are at creation, through the transform when one is given.
     */
    private final class Iterator implements PathIterator {
        private final AffineTransform transform;
        private int typeIndex;
        private int coordIndex;

        Iterator(AffineTransform transform) {
            this.transform = transform;
        }

        @Override
        public int getWindingRule() {
            return PathBuffer.this.fillRule;
        }

        @Override
        public boolean isDone() {
            return this.typeIndex >= PathBuffer.this.numTypes;
        }

        @Override
        public void next() {
            this.coordIndex += POINTS[PathBuffer.this.types[this.typeIndex++]] << 1;
        }

        @Override
        public int currentSegment(float[] coords) {
            int type = PathBuffer.this.types[this.typeIndex];
            int points = POINTS[type];
            if (this.transform != null) {
                this.transform.transform(PathBuffer.this.coords, this.coordIndex, coords, 0, points);
            } else {
                System.arraycopy(PathBuffer.this.coords, this.coordIndex, coords, 0, points << 1);
            }
            return type;
        }

        @Override
        public int currentSegment(double[] coords) {
            int type = PathBuffer.this.types[this.typeIndex];
            int points = POINTS[type];
            if (this.transform != null) {
                this.transform.transform(PathBuffer.this.coords, this.coordIndex, coords, 0, points);
            } else {
                for (int i = 0; i < points << 1; ++i) {
                    coords[i] = PathBuffer.this.coords[this.coordIndex + i];
                }
            }
            return type;
        }
    }
}
