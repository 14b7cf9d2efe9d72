/*
 * Base for fill rules that each install their paint on the given renderer in apply.
 */
package app.image.bmp;

import app.array2.Copyable;
import app.render.state.GraphicsRenderer;

public
abstract
class DrawOperation implements Copyable
{
	/**
	* Применяет правило вывода
	* @param context - контекст рисования
	*/
	public abstract void apply(GraphicsRenderer context);
}
