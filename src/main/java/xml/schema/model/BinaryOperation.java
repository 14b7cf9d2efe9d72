/*
 * Base for two-operand expressions: evaluation always goes to evaluateWith, and simplification may
 * fold the whole expression into a constant.
 */
package xml.schema.model;

abstract class BinaryOperation extends BinaryExpression2 {
	public BinaryOperation(Expression left, Expression right) {
		super(left, right);
	}

	@Override
	public final Object evaluate(XPathNodeIterator node) {
		// evaluate is final, so subclasses supply their behaviour only through evaluateWith.
		return evaluateWith(node);
	}

	@Override
	public final int getArgCount() {
		return 0;
	}

	// Replaces the expression with a constant of its value when isNodeSet() holds.
	@Override
	public final Expression simplify() {
		super.simplify();

		if (!isNodeSet()) {
			return this;
		}

		return new ConstantExpression(getValue());
	}
}
