/*
 * Resolves a name to the context's scope when it equals the stored name, compared null-safely, and
 * to the context's handler otherwise.
 */
package xml.schema.model;

import app.arrays.StringHelper;

final class NameFilter extends ExprNode
{
	private String name;

	public NameFilter(ExecutionContext context, String name)
	{
		super(context);
		this.name = name;
	}

	@Override
	public final ExprNode resolveName(String name)
	{
		return StringHelper.equalsNullSafe(name, this.name) ? this.getContext().getScope() : this.getContext().getHandler();
	}

}
 // NameFilter
