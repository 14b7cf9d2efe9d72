/*
 * A node list over nodes already collected, such as the elements found by name.
 */
package xpath.expr;

import app.collections.Cursor2;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

/**
 * Serves nodes from a list handed to the constructor, which is kept rather than copied, so later
 * changes to that list show through the accessors and the cursor.
 */
final class ArrayNodeList extends NodeList2
{
	private final ObjectList nodes;

	ArrayNodeList(ObjectList nodes)
	{
		this.nodes = nodes;
	}

	@Override
	public XmlNode nodeAt(int index)
	{
		// An index below zero or at or past the end gives null instead of an exception, so index 3
		// of a three-node list is null.
		if (index < 0 || index >= this.nodes.size())
		{
			return null;
		}
		return (XmlNode)this.nodes.get(index);
	}

	@Override
	public int childCount()
	{
		return this.nodes.size();
	}

	@Override
	public Cursor2 iterator_2()
	{
		return new Cursor2()
		{
			private int index;

			@Override
			public boolean hasNext()
			{
				// The size is read on each call rather than fixed when the cursor is made.
				return this.index < ArrayNodeList.this.nodes.size();
			}

			@Override
			public Object next()
			{
				return ArrayNodeList.this.nodes.get(this.index++);
			}
		};
	}

	@Override
	public java.util.Iterator iterator()
	{
		return this.iterator_2();
	}
}
