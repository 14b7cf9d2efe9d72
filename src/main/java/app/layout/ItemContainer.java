/*
 * Abstract base whose getItems returns its own mutable list, not a copy.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemContainer
{
	private List items = new ArrayList();

	public List getItems()
	{
		return this.items;
	}
}
