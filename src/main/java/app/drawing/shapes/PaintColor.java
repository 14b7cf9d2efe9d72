/*
 * Wraps a Color as a brush that sets itself as the paint of the Renderer's graphics.
 */
package app.drawing.shapes;

import java.awt.Color;

final class PaintColor extends FillStyle
{
	private static Color transparent = new Color(0, 0, 0, 0);
	private Color color;

	public PaintColor(Color color)
	{
		// A null color becomes the shared, fully transparent black instance.
		this.color = (color == null) ?
				transparent : color;
	}

	@Override
	final void apply(Renderer context)
	{
		context.getGraphics().setPaint(color);
	}
}
