/*
 * The >= comparison: it supplies its operator text and tests d1 >= d2, so NaN on either side gives
 * false.
 */
package xpath.expr;

final class GreaterEqualOperator extends RelationalComparison {
	public GreaterEqualOperator(AbstractXPathExpression left, AbstractXPathExpression right) {
		super(left, right);
	}

	// 演算子を表す文字列。
	@Override
	protected final String getOperator() {
		return ">=";
	}

	// 比較結果を取得します。
	@Override
	public final boolean compare(double d1, double d2) {
		return d1 >= d2;
	}
}
