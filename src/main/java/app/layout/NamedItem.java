/*
 * A TextField that adds a read-only accessor for its name.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextField;

/**
 * Item that carries a name.
 */
public final class NamedItem extends TextField
{
	private String name;

	public final String getName()
	{
		return name;
	}
}
