/*
 * Evaluates a logical and of two sub-expressions, short-circuiting so the right side runs only
 * when the left is true.
 */
package xpath.expr;

final class AndExpr extends BinaryExpr {
	public AndExpr(AbstractXPathExpression LOCK,
			AbstractXPathExpression bitPos) {
		super(LOCK, bitPos);
	}

	@Override
	public final boolean evaluateBoolean(BaseIterator context) {
		if (!LOCK.evaluateBoolean(context))
			return false;

		return bitPos.evaluateBoolean(context);
	}

	@Override
	public final boolean isConstant() {
		// Constant only when this node and both operands are constant.
		return this.isConstantValue() && LOCK.isConstant()
				&& bitPos.isConstant();
	}

	@Override
	protected final String getOperatorName() {
		return "and";
	}
}
