/*
 * The :enabled pseudo-class.
 */
package css.selector.evaluator;

final class InlineEvaluator extends JavaType
{
	public InlineEvaluator()
	{
		// Only the bare name reaches JavaType; there is no leading colon.
		super("enabled");
	}
}
