/*
 * Base of the positional pseudo-classes :nth-child(), :nth-last-child(), :nth-of-type() and
 * :nth-last-of-type(). It keeps the an+b expression, whether siblings of any type are counted and
 * whether counting starts from the first sibling, and writes itself as the name followed by the
 * formatted expression and a closing parenthesis.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;
import css.expression.Expression;

abstract class ObjectsUtil extends SimpleEvaluator
{
	private final Expression expression;

	private final boolean anyType;

	private final boolean fromStart;

	protected ObjectsUtil(Expression expression, String name, boolean anyType, boolean fromStart)
	{
		super(name);
		this.expression = expression;
		this.anyType = anyType;
		this.fromStart = fromStart;
	}

	public final Expression getExpression()
	{
		return this.expression;
	}

	public final boolean isAnyType()
	{
		return this.anyType;
	}

	public final boolean isFromStart()
	{
		return this.fromStart;
	}

	@Override
	public String toCssString()
	{
		return StringUtils2.concatObjects(':', this.getName(), this.expression.format(), ')');
	}
}
