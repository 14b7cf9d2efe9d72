/*
 * Holds two colours and two corner offsets; GraphNode uses the colours as the ends of an axial
 * shading and the offsets as its box.
 */
package pdf.graphics;

import app.layout.Color2;
import app.layout.Size2D;

public class BoxStyle extends ResourceBase {
	
	private Color2 fillColor;
	private Color2 strokeColor;

	private Size2D lowerLeft;
	private Size2D upperRight;

	public Size2D getLowerLeft() {
		return lowerLeft;
	}

	public Size2D getUpperRight() {
		return upperRight;
	}

	public BoxStyle() {
		fillColor = Color2.fromDefaultRgb();
		strokeColor = Color2.fromDefaultCmyk();
		
	}

	public Color2 getStrokeColor() {
		return strokeColor;
	}

	public Color2 getFillColor() {
		return fillColor;
	}
}
