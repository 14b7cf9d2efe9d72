/*
 * Marker holds a labelled anchor point in the scene; accept hands it to the visitor's scaleMarker
 * only while visible, and the scaler writes the scaled point back through setAnchor.
 */
package app.chart.layout;

import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import image.png.util.Registered;

@Registered
public class Marker extends SceneNode
{
	public Marker(FloatPoint anchor, String label) {
		point = FloatPoint.ZERO.duplicate();
		anchor.copyTo(point);
		this.label = label;
	}

	@Override
	public void accept(ElementVisitor visitor) {
		if (isVisible())
			visitor.visitMarker(this);
	}

	public String getLabel() {
		return label;
	}

	public boolean hasSeparator() {
		// True when the label starts with an underscore.
		return StringUtils2.startsWith(label, "_");
	}

	public FloatPoint getAnchor() {
		return point;
	}

	public void setAnchor(FloatPoint value) {
		value.copyTo(point);
	}

	private FloatPoint point;
	private final String label;
}
