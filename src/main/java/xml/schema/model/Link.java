/*
 * Joins two expression nodes with an or: the result is empty when either side is, and name
 * lookups and ends offer what either side offers.
 */
package xml.schema.model;

final class Link extends ExprNode {
	private boolean result;
	private boolean computed;

	private ExprNode left;
	private ExprNode right;

	public Link(ExecutionContext context, ExprNode left, ExprNode right) {
		super(context);
		this.left = left;
		this.right = right;
	}

	@Override
	public final ExprNode getParentValue() {
		return left.getParentValue().union(right.getParentValue());
	}

	// computed once and cached
	@Override
	public final boolean isEmpty() {
		if (!computed) {
			result = left.isEmpty() || right.isEmpty();
			computed = true;
		}

		return result;
	}

	@Override
	public final ExprNode resolveName(String name) {
		return left.resolveName(name).union(right.resolveName(name));
	}
}
