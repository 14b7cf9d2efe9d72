/*
 * Evaluator for :nth-of-type), passing its expression to the base with the name "nth-of-type(".
 */
package css.selector.evaluator;

import css.expression.Expression;

final class BitReader extends ObjectsUtil
{
	public BitReader(Expression expression)
	{
		super(expression, "nth-of-type(", false, true);
	}
}
