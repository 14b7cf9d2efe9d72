/*
 * A visitable label with a fixed index and text and a movable location. The location object is
 * made once in the constructor and afterwards only overwritten through copyTo, so getLabelSet
 * hands out the same instance for the label's whole life.
 */
package app.chart.layout;

import app.canvas.FloatPoint;
import image.png.util.Registered;

@Registered
public class TextLabel extends SceneNode {
	private final int index;
	private final String text;
	private FloatPoint location;
	
	public TextLabel(FloatPoint location, int index, String text) {
		super();
		this.location = FloatPoint.ZERO.duplicate();
		location.copyTo(this.location);
		this.index = index;
		this.text = text;
	}
	
	/**
	 * A hidden label is skipped entirely, so visitors such as RangeVisitor never see its location.
	 */
	@Override
	public void accept(ElementVisitor i) {
		if (isVisible()) {
			i.visitTextLabel(this);
		}
	}

	public int getIndex() {
		return this.index;
	}

	public String getText() {
		return this.text;
	}

	public FloatPoint getLabelSet() {
		return this.location;
	}

	public void setLabelSet(FloatPoint point) {
		point.copyTo(this.location);
	}

}
