/*
 * A region of the drawing plane, used for clipping and for filling: a new region is infinite
 * (the whole plane), makeEmpty and makeInfinite reset it, and the combining methods change it in
 * place with another region, a shape or a rectangle. The area is kept as an AWT Area; the infinite
 * region is represented by a very large square around the origin, which is also what getBounds
 * reports for it.
 */
package app.canvas;

import app.array2.Disposable;
import app.geom.path.Transform2D;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import app.geom.path.ShapePath;

/**
 * A region built from shapes and combined with the set operations.
 */
public class DrawOp implements Disposable {

	/**
	 * Half the side of the square that stands for the whole plane.
	 */
	private static final int INFINITE_EXTENT = 0x400000;

	private static final Rectangle INFINITE_RECT =
		new Rectangle(-INFINITE_EXTENT, -INFINITE_EXTENT, 2 * INFINITE_EXTENT, 2 * INFINITE_EXTENT);

	private Area area;

	private boolean infinite;

	/**
	 * An infinite region.
	 */
	public DrawOp() {
		this.makeInfinite();
	}

	/**
	 * The region covered by the shape; a null shape gives an empty region.
	 */
	public DrawOp(Shape shape) {
		this.area = shape == null ? new Area() : new Area(shape);
		this.infinite = false;
	}

	/**
	 * The region covered by the path; a null path gives an empty region.
	 */
	public DrawOp(ShapePath path) {
		this(path == null ? null : (Shape) path.getBuffer());
	}

	/**
	 * The region covered by the rectangle.
	 */
	public DrawOp(FloatRect rect) {
		this(toShape(rect));
	}

	private static Shape toShape(FloatRect rect) {
		return new Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	private static Shape toShape(IntRect rect) {
		return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	private static Area areaOf(DrawOp region) {
		return region.infinite ? new Area(INFINITE_RECT) : region.area;
	}

	private Area ownArea() {
		if (this.infinite) {
			this.area = new Area(INFINITE_RECT);
			this.infinite = false;
		}
		return this.area;
	}

	public final void makeEmpty() {
		this.area = new Area();
		this.infinite = false;
	}

	public final void makeInfinite() {
		this.area = new Area(INFINITE_RECT);
		this.infinite = true;
	}

	/**
	 * True when the region covers the whole plane. The context is accepted for the callers'
	 * sake; the answer does not depend on it.
	 */
	public final boolean isInfinite(RenderContext context) {
		return this.infinite;
	}

	public final boolean isInfinite() {
		return this.infinite;
	}

	public final boolean isEmpty() {
		return !this.infinite && this.area.isEmpty();
	}

	/**
	 * The integer bounds of the region; the infinite region gives its large square.
	 */
	public final Rectangle getBounds() {
		return this.infinite ? new Rectangle(INFINITE_RECT) : this.area.getBounds();
	}

	public final Rectangle getBoundsRect() {
		return this.getBounds();
	}

	/**
	 * A copy of the area the region covers.
	 */
	public final Area getArea() {
		return new Area(areaOf(this));
	}

	/**
	 * Adds the other region (union).
	 */
	public final void add(DrawOp other) {
		this.union(other);
	}

	public final void add(IntRect rect) {
		this.union(toShape(rect));
	}

	public final void union(DrawOp other) {
		if (this.infinite) {
			return;
		}
		if (other.infinite) {
			this.makeInfinite();
			return;
		}
		this.area.add(other.area);
	}

	public final void union(Shape shape) {
		if (!this.infinite) {
			this.area.add(new Area(shape));
		}
	}

	public final void intersect(DrawOp other) {
		if (other.infinite) {
			return;
		}
		if (this.infinite) {
			this.area = new Area(other.area);
			this.infinite = false;
			return;
		}
		this.area.intersect(other.area);
	}

	public final void intersect(Shape shape) {
		this.ownArea().intersect(new Area(shape));
	}

	/**
	 * Keeps the parts that lie in exactly one of the two regions.
	 */
	public final void xor(DrawOp other) {
		this.ownArea().exclusiveOr(areaOf(other));
	}

	/**
	 * Removes the other region from this one.
	 */
	public final void exclude(DrawOp other) {
		if (other.infinite) {
			this.makeEmpty();
			return;
		}
		this.ownArea().subtract(other.area);
	}

	public final void subtract(DrawOp other) {
		this.exclude(other);
	}

	/**
	 * Becomes the part of the other region that lies outside this one.
	 */
	public final void complement(DrawOp other) {
		Area result = new Area(areaOf(other));
		result.subtract(areaOf(this));
		this.area = result;
		this.infinite = false;
	}

	/** Empties the region, so that rectangles can be added to nothing. */
	public final void reset() {
		this.makeEmpty();
	}

	public final void addRectangle(IntRect rect) {
		this.add(rect);
	}

	public final void addShape(FloatRect rect) {
		this.union(new DrawOp(rect));
	}

	// The combine modes of a clip by number, under the names the clip operations call them by:
	// 1 intersect, 2 union, 3 xor, 4 exclude, 5 complement; the Rect forms take a rectangle.

	public final void prepend(DrawOp other) {
		this.intersect(other);
	}

	public final void combine(DrawOp other) {
		this.union(other);
	}

	public final void merge(DrawOp other) {
		this.xor(other);
	}

	public final void replace(DrawOp other) {
		this.exclude(other);
	}

	public final void overlay(DrawOp other) {
		this.complement(other);
	}

	public final void bindRect(FloatRect rect) {
		this.intersect(new DrawOp(rect));
	}

	public final void clipRect(FloatRect rect) {
		this.union(new DrawOp(rect));
	}

	public final void fillRect(FloatRect rect) {
		this.xor(new DrawOp(rect));
	}

	public final void strokeRect(FloatRect rect) {
		this.exclude(new DrawOp(rect));
	}

	public final void drawRect(FloatRect rect) {
		this.complement(new DrawOp(rect));
	}

	/**
	 * Keeps only the part of the region inside the rectangle.
	 */
	public final void setBounds(IntRect bounds) {
		this.intersect(toShape(bounds));
	}

	/**
	 * Maps the region through the transform; the infinite region stays infinite.
	 */
	public final void setTransform(Transform2D transform) {
		if (!this.infinite && transform != null) {
			this.area.transform(transform.getTransform());
		}
	}

	public final void transform(AffineTransform transform) {
		if (!this.infinite && transform != null) {
			this.area.transform(transform);
		}
	}

	public final void translate(float dx, float dy) {
		this.transform(AffineTransform.getTranslateInstance(dx, dy));
	}

	public final void scale(float sx, float sy) {
		this.transform(AffineTransform.getScaleInstance(sx, sy));
	}

	public final DrawOp copy() {
		DrawOp result = new DrawOp();
		result.infinite = this.infinite;
		result.area = new Area(this.area);
		return result;
	}

	@Override
	public void dispose() {
		// Nothing is held outside the Java heap.
	}
}
