/*
 * Base for two-operand XPath expressions: it holds both operands and counts as single-node or
 * constant only when both operands are. It prints as the two operands around the subclass's
 * operator.
 */
package xpath.expr;

import app.array2.StringUtils2;

abstract class BinaryOperation extends AbstractXPathExpression {
	protected AbstractXPathExpression first;
	protected AbstractXPathExpression second;

	public BinaryOperation(AbstractXPathExpression first,
			AbstractXPathExpression second) {
		this.first = first;
		this.second = second;
	}

	@Override
	final boolean isSingleNode() {
		return this.first.isSingleNode() && this.second.isSingleNode();
	}

	protected abstract String operator();

	@Override
	public final boolean isConstantValue() {
		return this.first.isConstantValue() && this.second.isConstantValue();
	}

	@Override
	public String toString() {
		return StringUtils2.concatObjects(this.first.toString(), ' ',
				this.operator(), ' ', this.second.toString());
	}

	@Override
	public AbstractXPathExpression unwrap() {
		// Each operand is replaced in place by its unwrapped form, and this same node is returned.
		this.first = this.first.unwrap();
		this.second = this.second.unwrap();
		return this;
	}
}
