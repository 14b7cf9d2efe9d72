/*
 * A string literal or a number written in an expression. Its value is fixed at parse time, so it
 * is constant and every evaluation returns the same Double or String.
 */
package xpath.expr;

final class ConstantExpr extends AbstractXPathExpression {
	private final Object value;

	public ConstantExpr(Object value) {
		this.value = value;
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return value;
	}

	// 0 for a number, 1 for a string.
	@Override
	public final int getValueKind() {
		return (value instanceof Double) ? 0 : 1;
	}

	@Override
	public final boolean isConstantValue() {
		return true;
	}

	// Returned directly: the base asObject goes back through asNumber and asString.
	@Override
	public final Object asObject() {
		return value;
	}

	@Override
	public String toString() {
		if (value instanceof String)
			return "'" + value + "'";
		return XPathConversions.toStringValue(value);
	}
}
