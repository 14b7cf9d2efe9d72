/*
 * Shapes pixels through the wrapped shaper first and only then reports the same location and
 * values to the visitor.
 */
package app.geometry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class alphaPresent implements TextShaper {

	private final NodeVisitor listener;
	private final TextShaper delegate;

	public alphaPresent(NodeVisitor listener, TextShaper delegate) {
		this.listener = listener;
		this.delegate = delegate;
	}
	
	@Override
	public void shape(Rect2 location, int[] values, Point2 start, Point2 end) {
		this.delegate.shape(location, values, start, end);
		this.listener.visit(location, values);
	}

}
