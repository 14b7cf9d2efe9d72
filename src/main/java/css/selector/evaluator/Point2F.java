/*
 * The :optional pseudo-class.
 */
package css.selector.evaluator;

final class Point2F extends JavaType
{
	public Point2F()
	{
		super("optional");
	}
}
