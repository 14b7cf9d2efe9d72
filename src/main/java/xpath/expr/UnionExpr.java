/*
 * The | operator: both operands must give node sets, which UnionContext merges in document order
 * with each node once.
 */
package xpath.expr;

final class UnionExpr extends AbstractXPathExpression {
	private AbstractXPathExpression left;
	private AbstractXPathExpression right;

	public UnionExpr(AbstractXPathExpression left, AbstractXPathExpression right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		return new UnionContext(context, left.evaluateNodeSet(context), right.evaluateNodeSet(context));
	}

	@Override
	public final int getValueKind() {
		return 3;
	}

	@Override
	public AbstractXPathExpression unwrap() {
		left = left.unwrap();
		right = right.unwrap();
		return this;
	}

	@Override
	public String toString() {
		return left + " | " + right;
	}
}
