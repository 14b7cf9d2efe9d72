/*
 * Numeric comparison that is true only when the left number is strictly greater than the right,
 * printed with the operator ">".
 */
package xpath.expr;

final class GreaterThanExpr extends RelationalComparison {
	public GreaterThanExpr(final AbstractXPathExpression left, final AbstractXPathExpression right) {
		super(left, right);
	}

	@Override
	protected final String getOperator() {
		return ">";
	}

	@Override
	public final boolean compare(final double left, final double right) {
		return left > right;
	}
}
