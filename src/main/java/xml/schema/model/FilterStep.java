/*
 * Expression node that wraps an inner node and narrows name resolution by intersecting the inner
 * result with the scope joined to itself.
 */
package xml.schema.model;

final class FilterStep extends ExprNode
{
	public FilterStep(ExecutionContext context, ExprNode inner)
	{
		super(context);
		this.inner = inner;
	}

	@Override
	public final ExprNode getParentValue()
	{
		// When empty, the inner node's parent value is used; otherwise the context handler is.
		return isEmpty() ? this.inner.getParentValue() : getContext().getHandler();
	}

	@Override
	public final ExprNode resolveName(String name)
	{
		ExprNode exprNode = this.inner.resolveName(name);
		// A handler result passes through unchanged; any other result is intersected.
		if (exprNode != getContext().getHandler())
		{
			return exprNode.intersect(getContext().getScope().union(this));
		}
		return getContext().getHandler();
	}

	private ExprNode inner;
}
