package xpath.expr;

/**
 * General comparison with expected set to true, so it succeeds when the operand values are equal.
 */
final class EqualComparison extends GeneralComparison
{
	public EqualComparison(AbstractXPathExpression left, AbstractXPathExpression right)
	{
		super(left, right, true);
	}

	@Override
	protected final String getOperator()
	{
		return "=";
	}
}
