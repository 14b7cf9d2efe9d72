package xpath.expr;

/**
 * General comparison with expected set to false, so it succeeds when the operand values differ.
 */
final class NotEqualComparison extends GeneralComparison
{
	public NotEqualComparison(AbstractXPathExpression left, AbstractXPathExpression right)
	{
		super(left, right, false);
	}

	@Override
	protected final String getOperator()
	{
		return "!=";
	}
}
