/*
 * Base expression node whose set operations rely on the ExecutionContext's shared handler, scope
 * and cache nodes. The handler is the identity for union and absorbs every intersection, while the
 * scope is the identity for intersect. Any other pair is combined through the context's link
 * cache.
 */
package xml.schema.model;

abstract class ExprNode
{
	public ExprNode(ExecutionContext context)
	{
		this.context = context;
	}

	public ExprNode getParentValue()
	{
		return this.context.getHandler();
	}

	public final ExprNode union(ExprNode node)
	{
		if (this == this.context.getHandler())
		{
			return node;
		}
		if (node == this.context.getHandler())
		{
			return this;
		}
		if (this == this.context.getScope() && node == this.context.getScope())
		{
			return this;
		}
		if (this == this.context.getCache() && node == this.context.getCache())
		{
			return this;
		}
		// When the argument is the scope, it is passed first, so the link cache always sees the
		// scope on the left.
		if (node == this.context.getScope())
		{
			return this.context.getLinkCache().linkFor(node, this);
		}
		return this.context.getLinkCache().linkFor(this, node);
	}

	public abstract ExprNode resolveName(String name);

	public final ExprNode intersect(ExprNode node)
	{
		if (this == this.context.getHandler() || node == this.context.getHandler())
		{
			return this.context.getHandler();
		}
		if (this == this.context.getScope())
		{
			return node;
		}
		if (node == this.context.getScope())
		{
			return this;
		}
		return this.context.getLinkCache().bindingFor(this, node);
	}

	public final ExecutionContext getContext()
	{
		return this.context;
	}

	public boolean isEmpty()
	{
		return false;
	}

	private ExecutionContext context;
}
