/*
 * The :first-child pseudo-class.
 */
package css.selector.evaluator;

final class Rect2 extends JavaType
{
	public Rect2()
	{
		super("first-child");
	}
}
