/*
 * A region of the plane that RegionSplitter cuts into rectangles, kept as a java.awt.geom.Area.
 * Its clip bounds are the area's bounds; it is a plain rectangle when the area is one non-empty
 * rectangle equal to the given bounds; a pixel (x, y) is filled when the area holds its centre.
 */
package app.canvas;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

class LockProvider {
	private final Area area;

	LockProvider(Shape shape) {
		this.area = new Area(shape);
	}

	final Rectangle2D getClipBounds() {
		return area.getBounds2D();
	}

	final boolean isRectangle(Rectangle2D bounds) {
		return !area.isEmpty() && area.isRectangular() && area.getBounds2D().equals(bounds);
	}

	/**
	 * The outline of the region, as a shape.
	 */
	final Shape getPath() {
		return area;
	}

	/**
	 * The region that pixels are tested against; it is this region itself.
	 */
	final LockProvider getShape() {
		return this;
	}

	final Rectangle2D getRect() {
		return area.getBounds2D();
	}

	final boolean isFilled(int x, int y) {
		return area.contains(x + 0.5, y + 0.5);
	}
}
