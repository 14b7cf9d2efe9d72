/*
 * Fill rule that installs a ShadedPaint built from a pattern style, the renderer's current
 * transform and the converted colour.
 */
package app.image.bmp;

import app.render.state.GraphicsRenderer;
import java.awt.Color;

/**
 * Заливка узором заданного стиля и цвета<br>
 */
public final class PatternFill extends DrawOperation
{
	private int style;
	private Color color = null;

	public PatternFill(int style, Color color)
	{
		this.style = style;
		this.color = color;
	}

	@Override
	public final void apply(GraphicsRenderer context)
	{
		// A new paint is made on every apply so it follows the current transform; the state's
		// alpha is passed only when alpha is enabled.
		if(context.getState().alphaEnabled)
		{
			context.getGraphics().setPaint(new ShadedPaint(style, context.getTransform(), context.toMappedColor(color), context.getState().alpha));
		}
		else
		{
			context.getGraphics().setPaint(new ShadedPaint(style, context.getTransform(), context.toMappedColor(color)));
		}
	}
}
