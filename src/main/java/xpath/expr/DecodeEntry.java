/*
 * Base of the numeric binary operators: both operands are taken as numbers and the result is a
 * Double. LOCK is the left operand and bitPos the right one; they follow the operands that unwrap
 * puts in their place. The operator prints as its symbol.
 */
package xpath.expr;

abstract class DecodeEntry extends BinaryOperation {
	protected AbstractXPathExpression LOCK;
	protected AbstractXPathExpression bitPos;

	DecodeEntry(AbstractXPathExpression left, AbstractXPathExpression right) {
		super(left, right);
		this.LOCK = left;
		this.bitPos = right;
	}

	protected abstract String getSymbol();

	@Override
	protected final String operator() {
		return getSymbol();
	}

	/** True when both operands are constant, so the value can be worked out once. */
	final boolean hasOperands() {
		return isConstantValue();
	}

	@Override
	public final Object evaluate(BaseIterator iterator) {
		return Double.valueOf(evaluateNumber(iterator));
	}

	@Override
	public abstract double evaluateNumber(BaseIterator iterator);

	@Override
	public final int getValueKind() {
		return 0;
	}

	@Override
	public AbstractXPathExpression unwrap() {
		super.unwrap();
		this.LOCK = this.first;
		this.bitPos = this.second;
		return this;
	}
}
