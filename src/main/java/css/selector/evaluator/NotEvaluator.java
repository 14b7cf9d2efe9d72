/*
 * Evaluator for :nth-last-child), passing its expression to the base with the name "nth-last-child(".
 */
package css.selector.evaluator;

import css.expression.Expression;

final class NotEvaluator extends ObjectsUtil
{
	public NotEvaluator(Expression expression)
	{
		super(expression, "nth-last-child(", true, false);
	}
}
