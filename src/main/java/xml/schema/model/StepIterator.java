/*
 * Chains an inner iterator onto every node of an outer iterator and yields the inner nodes in
 * order. When the current inner iterator runs dry, the next outer node is fetched and passed to
 * operator.iterate. The copy constructor copies both iterators so the copy advances on its own.
 */
package xml.schema.model;

final class StepIterator extends XNodeIterator
{
	private XmlCursor current;
	private BooleanOperator operator;
	private XNodeIterator outer;
	private XNodeIterator inner;

	private StepIterator(StepIterator other)
	{
		super(other);
		operator = other.operator;
		outer = (XNodeIterator)other.outer.copy();
		// inner is null until the first moveNext, so it is copied only when present; current is
		// copied too, so the copy moves its own cursor.
		if(other.inner != null) inner = (XNodeIterator)other.inner.copy();
		if(other.current != null) current = other.current.copy();
	}

	public StepIterator(XNodeIterator outerIterator, BooleanOperator pathExpr)
	{
		super(outerIterator, 0);
		outer = outerIterator;
		operator = pathExpr;
	}

	public final boolean moveNext()
	{
		while(true)
		{
			if(inner == null || !inner.hasNext())
			{
				// Iteration ends only when the outer iterator is exhausted; an outer node whose
				// inner iterator is empty is skipped by looping again.
				if(!outer.hasNext()) return false;
				inner = operator.iterate(outer);
			}
			else
			{
				// reuse the cursor when it can be moved to the inner node
				if(current == null || !current.moveTo(inner.next()))
				{
					current = inner.next().copy();
				}
				return true;
			}
		}
	}

	public final XmlCursor next()
	{
		// Before the first move the base's bitPos is returned instead of current.
		if(position() == 0) return bitPos;
		return current;
	}

	public final BlockCore copy()
	{
		return new StepIterator(this);
	}
}
