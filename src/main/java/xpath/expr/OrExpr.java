/*
 * Evaluates a logical or of two sub-expressions, short-circuiting so the right side runs only when
 * the left is false.
 */
package xpath.expr;

final class OrExpr extends BinaryExpr {
	public OrExpr(AbstractXPathExpression left, AbstractXPathExpression right) {
		super(left, right);
	}

	@Override
	public final boolean evaluateBoolean(BaseIterator context) {
		if (LOCK.evaluateBoolean(context))
			return true;

		return bitPos.evaluateBoolean(context);
	}

	@Override
	public final boolean isConstant() {
		return this.isConstantValue() && LOCK.isConstant()
				&& bitPos.isConstant();
	}

	@Override
	protected final String getOperatorName() {
		return "or";
	}
}
