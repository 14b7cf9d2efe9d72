/*
 * Type evaluator built with a null target; its selector text is empty, so it adds nothing when
 * combined.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

/**
 * An evaluator whose selector text is empty.
 */
final class UniversalEvaluator extends MapEntry
{
	/**
	 * Initializes a new instance of the <see cref="UniversalEvaluator" /> class.
	 */
	public UniversalEvaluator()
	{
		super(null);
	}
	@Override
	public final String toSelector()
	{
		return StringUtils2.Empty;
	}
}
