/*
 * The :link pseudo-class.
 */
package css.selector.evaluator;

final class ScopeEvaluator extends JavaType
{
	public ScopeEvaluator()
	{
		super("link");
	}
}
