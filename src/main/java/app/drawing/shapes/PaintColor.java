/*
 * Wraps a Color as a paint and applies it to the Renderer's graphics after converting it through
 * the Renderer.
 */
package app.drawing.shapes;

import java.awt.Color;

final class PaintColor extends Cloneable_Marker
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
		context.getGraphics().setPaint(context.convertColor(color));
	}
}
