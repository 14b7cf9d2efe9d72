/*
 * Divides left by right as doubles, so a zero divisor gives infinity or NaN rather than an
 * exception; evaluateDefault returns 0.0 unless this is a node set.
 */
package xml.schema.model;

final class DivExpr extends BinaryExpression {
	public DivExpr(Expression l, Expression r) {
		super(l, r);
	}

	@Override
	public final double evaluate(EvalContext context) {
		return this.left.evaluate(context) / this.right.evaluate(context);
	}

	@Override
	public final double evaluateDefault() {
		if (isNodeSet()) {
			return this.left.evaluateDefault() / this.right.evaluateDefault();
		}
		return 0.0d;
	}

	@Override
	protected final String operatorSymbol() {
		return " div ";
	}
}
