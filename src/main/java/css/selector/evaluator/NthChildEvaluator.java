/*
 * Evaluator for :nth-child(), passing its expression to the base with the name "nth-child(".
 */
package css.selector.evaluator;

import css.expression.Expression;

/**
 * An evaluator for the :nth-child() pseudo class
 */
final class NthChildEvaluator extends ObjectsUtil
{
	public NthChildEvaluator(Expression expression)
	{
		super(expression, "nth-child(", true, true);
	}
}
