/*
 * Base of the binary expressions that give a boolean, such as the comparisons: the operands in
 * left and right and the operator the subclass names. evaluate wraps evaluateBoolean, and the
 * expression is constant when both operands are.
 */
package xpath.expr;

abstract class BinaryBooleanExpression extends AbstractXPathExpression {

	protected AbstractXPathExpression left;

	protected AbstractXPathExpression right;

	protected BinaryBooleanExpression(AbstractXPathExpression left, AbstractXPathExpression right) {
		this.left = left;
		this.right = right;
	}

	protected abstract String getOperator();

	@Override
	public abstract boolean evaluateBoolean(BaseIterator context);

	@Override
	public final Object evaluate(BaseIterator context) {
		return Boolean.valueOf(evaluateBoolean(context));
	}

	@Override
	public int getValueKind() {
		return 2;
	}

	@Override
	public boolean isConstantValue() {
		return left.isConstantValue() && right.isConstantValue();
	}

	@Override
	public String toString() {
		return left + " " + getOperator() + " " + right;
	}
}
