/*
 * Pseudo-class evaluator for in-range; it only passes that fixed name to its base.
 */
package css.selector.evaluator;

/**
 * A simple evaluator for the css pseudo-class 'in-range'
 */
final class InRangeEvaluator extends JavaType
{
	public InRangeEvaluator()
	{
		super("in-range");
	}
}
