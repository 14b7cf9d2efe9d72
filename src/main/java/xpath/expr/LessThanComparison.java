/*
 * Relational comparison with operator text "<" and a strict numeric test, so equal values give
 * false.
 */
package xpath.expr;

final class LessThanComparison extends RelationalComparison
{
	public LessThanComparison(AbstractXPathExpression left, AbstractXPathExpression right)
	{
		super(left, right);
	}

	@Override
	protected final String getOperator()
	{
		return "<";
	}

	@Override
	public final boolean compare(double arg1, double arg2)
	{
		return (arg1 < arg2);
	}
}
