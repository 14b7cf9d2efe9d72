/*
 * Pseudo-class evaluator for valid; it only passes that fixed name to its base.
 */
package css.selector.evaluator;

/**
 * A simple evaluator for the css pseudo-class 'valid'
 */
final class ValidEvaluator extends JavaType
{
	public ValidEvaluator()
	{
		super("valid");
	}
}
