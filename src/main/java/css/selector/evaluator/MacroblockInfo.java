/*
 * Evaluator for :nth-last-of-type), passing its expression to the base with the name "nth-last-of-type(".
 */
package css.selector.evaluator;

import css.expression.Expression;

final class MacroblockInfo extends ObjectsUtil
{
	public MacroblockInfo(Expression expression)
	{
		super(expression, "nth-last-of-type(", false, false);
	}
}
