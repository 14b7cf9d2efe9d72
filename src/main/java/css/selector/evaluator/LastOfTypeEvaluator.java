/*
 * Pseudo-class evaluator for last-of-type, passing that fixed name straight to SimpleEvaluator.
 */
package css.selector.evaluator;

/**
 * A simple evaluator for the css pseudo-class 'last-of-type'
 */
final class LastOfTypeEvaluator extends SimpleEvaluator
{
	public LastOfTypeEvaluator()
	{
		super("last-of-type");
	}
}
