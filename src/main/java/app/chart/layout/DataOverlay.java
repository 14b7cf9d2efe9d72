/*
 * Groups child items with an attached data object and visits them only when visible and accepted
 * by the visitor.
 */
package app.chart.layout;

import image.png.util.Registered;

@Registered
public class DataOverlay extends CompositeItem
{
	public DataOverlay() {
	}

	@Override
	public void accept(ElementVisitor visitor) {
		if (isVisible() && visitor.visitDataOverlay(this)) {
			// Children are visited before visitOverlay.
			super.accept(visitor);
			visitor.visitDataOverlayEnd(this);
		}
	}

	public Object getData() {
		return data;
	}

	public void setData(Object value) {
		data = value;
	}

	private Object data;

}
