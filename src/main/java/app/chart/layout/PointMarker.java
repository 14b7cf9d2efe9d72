/*
 * A container node anchored at a point, with x stored as the width and y as the height of a
 * FloatSize, plus an index. accept brackets the children walk with enterMarker and exitMarker. The
 * rounded getters convert the stored point values to whole pixels through Units.
 */
package app.chart.layout;

import app.canvas.FloatSize;
import canvas.model.Units;
import image.png.util.Registered;

@Registered
public class PointMarker extends CompositeItem {
	private FloatSize point;
	private int index;
	private boolean selected;
	
	public PointMarker(float x, float y) {
		this(new FloatSize(x, y), 0);
	}
	
	public PointMarker(FloatSize p, int index) {
		super();
		this.point = FloatSize.DEFAULT.copy();
		this.index = 0;
		this.selected = false;
		p.copyInto(this.point);
		this.index = index;
	}
	
	public int getRoundedX() {
		return Units.pointsToPixelsInt(getX());
	}

	public float getX() {
		return this.point.getWidth();
	}
	
	@Override
	public void accept(ElementVisitor i) {
		if (isVisible()) {
			i.visitPointMarker(this);
			// exitMarker also runs when a TextException escapes before that exception is rethrown;
			// any other throwable, such as the ArgumentException CompositeItem raises, skips
			// exitMarker.
			try {
				super.accept(i);
			} catch (TextException ex) {
				i.visitPointMarkerEnd(this);
				throw ex;
			}
			i.visitPointMarkerEnd(this);
		}
	}

	public FloatSize getPoint() {
		return this.point;
	}

	/**
	 * Overwrites this marker's point from p, despite the method's name.
	 */
	public void copyPointTo(FloatSize p) {
		p.copyInto(this.point);
	}

	public int getRoundedY() {
		return Units.pointsToPixelsInt(getY());
	}

	public float getY() {
		return this.point.getHeight();
	}

	public int getIndex() {
		return this.index;
	}

}
