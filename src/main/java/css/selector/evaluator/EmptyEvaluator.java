/*
 * The :empty pseudo-class.
 */
package css.selector.evaluator;

final class EmptyEvaluator extends JavaType
{
	public EmptyEvaluator()
	{
		super("empty");
	}
}
