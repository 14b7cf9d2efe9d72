/*
 * Pseudo-class evaluator for read-only; it only passes that fixed name to its base.
 */
package css.selector.evaluator;

/**
 * A simple evaluator for the css pseudo-class 'read-only'
 */
final class ReadOnlyEvaluator extends JavaType
{
	public ReadOnlyEvaluator()
	{
		super("read-only");
	}
}
