/*
 * Joins two expression nodes with an and: the result is empty only when both sides are, and name
 * lookups merge both sides' results.
 */
package xml.schema.model;

final class LogicalAnd extends ExprNode {
	private boolean result;
	private boolean computed;

	private ExprNode left;
	private ExprNode right;

	public LogicalAnd(ExecutionContext context, ExprNode left, ExprNode right) {
		super(context);
		this.left = left;
		this.right = right;
	}

	@Override
	public final ExprNode getParentValue() {
		if (left.isEmpty()) {
			return right;
		}

		return getContext().getHandler();
	}

	// computed once and cached
	@Override
	public final boolean isEmpty() {
		// The children are read only on the first call, so later changes to them are not seen.
		if (!computed) {
			result = left.isEmpty() && right.isEmpty();
			computed = true;
		}

		return result;
	}

	@Override
	public final ExprNode resolveName(String name) {
		ExprNode leftside = left.resolveName(name);
		ExprNode rightside = right.resolveName(name);

		// A left result equal to the context handler gives way to the right result only when left
		// is empty; otherwise left's result is intersected with right and, for an empty left,
		// unioned with right's result.
		if (leftside == getContext().getHandler()) {
			if (left.isEmpty()) {
				return rightside;
			}

			return leftside;
		}

		ExprNode leftside2 = leftside.intersect(right);

		if (left.isEmpty()) {
			return rightside.union(leftside2);
		}

		return leftside2;
	}
}
