/*
 * Fill rule that installs one fixed colour as the renderer's current paint. The colour is fixed at
 * construction and is passed through the context's toMappedColor conversion each time apply runs, so the
 * conversion reflects the renderer's state at that moment.
 */
package app.image.bmp;

import app.render.state.GraphicsRenderer;
import java.awt.Color;

/// Класс сплошной заливки
public
final
class SolidFill extends DrawOperation
{
	//////////////////////////////////////////////////////////////////
	//
	//	   Constants
	//
	//////////////////////////////////////////////////////////////////
	private static Color TRANSPARENT = new Color(0,0,0,0);

	//////////////////////////////////////////////////////////////////
	//
	//	   Instance variables
	//
	//////////////////////////////////////////////////////////////////
	private Color color;	  // Используемый цвет

	//////////////////////////////////////////////////////////////////
	//
	//	   Constructor
	//
	//////////////////////////////////////////////////////////////////
	/** Создаёт заливку сплошным цветом
	* @param color - цвет заливки
	*/
		public SolidFill(final Color color) { this.color = color == null? TRANSPARENT:color; }

	//////////////////////////////////////////////////////////////////
	//
	//	   Control functions
	//
	//////////////////////////////////////////////////////////////////
	/** Применяет заливку сплошным цветом
	* @param context - контекст рисования
	*/
		@Override
		public
		final
		void apply(final GraphicsRenderer context)
		{
			// A null colour was replaced by fully transparent black in the constructor, so toPaint
			// is never passed null from here.
			context.getGraphics().setPaint(context.toMappedColor(color));
		}

	/// Возвращает цвет заливки
		public final Color getColor() { return color; }
}
