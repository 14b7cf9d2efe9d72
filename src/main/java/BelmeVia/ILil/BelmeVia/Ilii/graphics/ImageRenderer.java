package BelmeVia.ILil.BelmeVia.Ilii.graphics;

/**
 * Defines a visual rendering interface built on a filter.
 */
public interface ImageRenderer extends Filter2 {
	/**
	 * Renders the specified view.
	 *
	 * @param view   The rectangle to render.
	 * @param shaper The shaper that contains the corresponding character
	 *               transformations.
	 */
	void renderTo(final Rect2 view, final TextShaper shaper);
}
