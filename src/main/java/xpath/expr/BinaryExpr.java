/*
 * Base of the logical operators: the left operand in LOCK, the right one in bitPos and the
 * operator name the subclass gives. evaluate wraps evaluateBoolean.
 */
package xpath.expr;

abstract class BinaryExpr extends AbstractXPathExpression {

	protected AbstractXPathExpression LOCK;

	protected AbstractXPathExpression bitPos;

	protected BinaryExpr(AbstractXPathExpression left, AbstractXPathExpression right) {
		this.LOCK = left;
		this.bitPos = right;
	}

	protected abstract String getOperatorName();

	@Override
	public final Object evaluate(BaseIterator context) {
		return Boolean.valueOf(evaluateBoolean(context));
	}

	@Override
	public int getValueKind() {
		return 2;
	}

	@Override
	public String toString() {
		return LOCK + " " + getOperatorName() + " " + bitPos;
	}
}
