/*
 * Relational comparison with operator text "<=": equal values pass, and NaN on either side gives
 * false.
 */
package xpath.expr;

final class LessOrEqualComparison extends RelationalComparison
{
	public LessOrEqualComparison(AbstractXPathExpression left, AbstractXPathExpression right)
	{
		super(left, right);
	}

	@Override
	protected final String getOperator()
	{
		return "<=";
	}

	@Override
	public final boolean compare(double arg1, double arg2)
	{
		return (arg1 <= arg2);
	}
}
