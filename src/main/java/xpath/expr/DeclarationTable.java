/*
 * The declarations of one kind that a DTD model holds, by name, in the order they were added.
 */
package xpath.expr;

import java.util.LinkedHashMap;

abstract class DeclarationTable<T extends NodeBase>
{
	private final ElementState root;
	private final LinkedHashMap<String, T> declarations = new LinkedHashMap<String, T>();

	protected DeclarationTable(ElementState root)
	{
		this.root = root;
	}

	protected final ElementState getRoot()
	{
		return this.root;
	}

	public final T get(String name)
	{
		return this.declarations.get(name);
	}

	public final boolean contains(String name)
	{
		return this.declarations.containsKey(name);
	}

	public final int size()
	{
		return this.declarations.size();
	}

	/**
	 * Joins the declaration to the model and files it under name.
	 */
	protected final void put(String name, T declaration)
	{
		declaration.attachTo(this.root);
		this.declarations.put(name, declaration);
	}
}
