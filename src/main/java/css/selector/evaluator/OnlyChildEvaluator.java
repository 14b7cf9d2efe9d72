/*
 * Pseudo-class evaluator for only-child; it just passes that fixed name to SimpleEvaluator.
 */
package css.selector.evaluator;

/**
 * An evaluator for the :only-child pseudo class
 */
final class OnlyChildEvaluator extends SimpleEvaluator
{
	public OnlyChildEvaluator()
	{
		super("only-child");
	}
}
