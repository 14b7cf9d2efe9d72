/*
 * Forwards every change call, with the same value and annotation, to each BitmapImage in
 * owner.items, in that list's order.
 */
package xml.schema.model;

import java.util.Iterator;

import app.collect.ItemList;

final class BroadcastVisitor extends BitmapImage
{
	private ItemList<BitmapImage> owner;

	BroadcastVisitor(ItemList<BitmapImage> g)
	{
		this.owner = g;
	}

	@Override
	public final void onNodeChange(Object value, FieldAnnotation annotation)
	{
		for(Iterator iter = owner.items.iterator(); iter.hasNext(); )
		{
			BitmapImage visitor = (BitmapImage)iter.next();
			visitor.onNodeChange(value, annotation);
		}
	}
}
