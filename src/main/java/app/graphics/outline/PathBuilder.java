/*
 * Collects sink calls into a GeneralPath that getShape() returns.
 */
package app.graphics.outline;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class PathBuilder implements PathSink {
	public PathBuilder() {
		this.path = new GeneralPath();
	}

	@Override
	public void lineTo2(final float x, final float y) {
		this.path.lineTo(x, y);
	}

	@Override
	public void moveTo(final float x, final float y) {
		this.path.moveTo(x, y);
	}

	@Override
	public void quadTo(final float x1, final float y1, final float x2, final float y2) {
		this.path.quadTo(x1, y1, x2, y2);
	}

	@Override
	public void curveTo2(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3) {
		this.path.curveTo(x1, y1, x2, y2, x3, y3);
	}

	@Override
	public void closePath2() {
		// Skips the close when nothing has been added yet, so an early closePath2 is dropped.
		if (this.path.getCurrentPoint() != null) {
			this.path.closePath();
		}
	}

	@Override
	public void done() {
	}

	private GeneralPath path;

	/**
	 * Returns the live path, so later sink calls still change it.
	 */
	public Shape getShape() {
		return this.path;
	}
}
