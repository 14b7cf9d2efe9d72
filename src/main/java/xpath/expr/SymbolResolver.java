/*
 * An element declaration of a DTD: its name and declared content, ANY (isAny), EMPTY
 * (isAttribute: no content at all) or a content model.
 */
package xpath.expr;

final class SymbolResolver extends NodeBase
{
	private final String name;
	private final boolean any;
	private final boolean empty;

	SymbolResolver(String name, boolean any, boolean empty)
	{
		this.name = name;
		this.any = any;
		this.empty = empty;
	}

	public String getName()
	{
		return this.name;
	}

	public boolean isAny()
	{
		return this.any;
	}

	public boolean isAttribute()
	{
		return this.empty;
	}
}
