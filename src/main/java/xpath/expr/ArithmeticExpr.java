/*
 * The numeric operators + - * div and mod: both operands are taken as numbers, as XPath 1.0 sets
 * out, and the result is a Double. mod keeps the sign of the dividend, as Java's % does.
 */
package xpath.expr;

final class ArithmeticExpr extends BinaryOperation {
	private final String operator;

	public ArithmeticExpr(String operator, AbstractXPathExpression first,
			AbstractXPathExpression second) {
		super(first, second);
		this.operator = operator;
	}

	@Override
	protected final String operator() {
		return operator;
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return Double.valueOf(evaluateNumber(context));
	}

	@Override
	public final double evaluateNumber(BaseIterator context) {
		double left = first.evaluateNumber(context);
		double right = second.evaluateNumber(context);
		switch (operator) {
		case "+":
			return left + right;
		case "-":
			return left - right;
		case "*":
			return left * right;
		case "div":
			return left / right;
		default:
			return left % right;
		}
	}

	@Override
	public final int getValueKind() {
		return 0;
	}

	// Folded only when both operands are constant; the base asNumber would go round through asObject.
	@Override
	public final double asNumber() {
		return isConstantValue() ? evaluateNumber(null) : 0.0D;
	}
}
