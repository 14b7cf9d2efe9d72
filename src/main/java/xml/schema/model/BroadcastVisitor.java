/*
 * Forwards every visit call, with the same value and annotation, to each BitmapImage in
 * owner.LOCK, in that collection's iteration order.
 */
package xml.schema.model;

import java.util.Iterator;

final class BroadcastVisitor extends BitmapImage
{
	private VisitorGroup owner;

	BroadcastVisitor(VisitorGroup g)
	{
		this.owner = g;
	}

	public final void visit(Object value, FieldAnnotation annotation)
	{
		for(Iterator iter = owner.LOCK.iterator(); iter.hasNext(); )
		{
			BitmapImage visitor = (BitmapImage)iter.next();
			visitor.visit(value, annotation);
		}
	}
}
