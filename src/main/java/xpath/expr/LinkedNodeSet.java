/*
 * Shows the ring of child nodes held by an XmlNode as a node list. The owner keeps the last
 * node, and that node's next is the first node. The cursor walks from the first node to the last.
 * childCount and nodeAt walk the ring again on every call and read the owner's last node fresh
 * each time, so they follow changes to the ring.
 */
package xpath.expr;

import app.array2.ObjectUtil;
import app.collections.Cursor2;
import java.util.Iterator;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;

// The owner's last node links back to the first one, so the nodes form a ring.
final class LinkedNodeSet extends NodeList2
{
	static final class LinkedNodeIterator implements Cursor2
	{

		/**
		 * Moves to the next node before reporting it. On the first call it jumps from the last
		 * node to its next, the first node; it returns false once current is the last node. With
		 * two nodes A then B, the calls give A, then B, then false.
		 */
		@Override
		public final boolean hasNext()
		{
			if(owner.getLastNode() != null)
			{
				if(current == null)
					current = owner.getLastNode();
				else
				if(ObjectUtil.isSame(current, owner.getLastNode()))
				{
					exhausted = true;
					return false;
				}
				current = current.next;
				return true;
			} else
			{
				return false;
			}
		}

		/**
		 * Returns the node that hasNext moved to, without advancing. Calling it before the first
		 * hasNext, or after hasNext has returned false, throws.
		 */
		@Override
		public final Object next()
		{
			if(current == null || owner.getLastNode() == null || exhausted)
				throw new InvalidOperationException();
			else
				return current;
		}

		@Override
		public final void remove()
		{
			throw new NotSupportedException();
		}

		private Parser current;
		private XmlNode owner;
		private boolean exhausted;

		LinkedNodeIterator(XmlNode owner)
		{
			this.current = null;
			this.owner = owner;
			exhausted = false;
		}
	}


	public LinkedNodeSet(XmlNode owner)
	{
		this.owner = owner;
	}

	@Override
	public final Cursor2 iterator_2()
	{
		return new LinkedNodeIterator(owner);
	}

	@Override
	public final Iterator iterator()
	{
		return iterator_2();
	}

	/**
	 * Starts at the last node and follows next until it is back at the start, so a ring of 3 nodes
	 * gives 3. An owner with no last node gives 0.
	 */
	@Override
	public final int childCount()
	{
		Parser node = owner.getLastNode();
		int count = 0;
		if(node != null)
		{
			count++;
			for(Parser next = node.next; next != node; next = next.next)
				count++;

		}
		return count;
	}

	/**
	 * Counts from the first node, which is the last node's next, and stops at the last node. With
	 * 3 nodes, index 2 takes two steps and returns the last node. Negative indexes and indexes of
	 * childCount or more return null.
	 */
	@Override
	public final XmlNode nodeAt(int index)
	{
		if(childCount() <= index)
			return null;
		Parser result = null;
		if(index >= 0 && owner.getLastNode() != null)
		{
			Parser node = owner.getLastNode().next;
			int i;
			for(i = 0; i < index && !ObjectUtil.isSame(node, owner.getLastNode()); i++)
				node = node.next;

			if(i == index)
				result = node;
		}
		return result;
	}

	private XmlNode owner;
}
