/*
 * Iterator that wraps another NodeIterator and yields only the nodes the predicate accepts, taking
 * its context from the source.
 */
package xml.schema.model;

final class FilteringIterator2 extends NodeIterator
{
	/**
	 * The source is cloned so the copy advances independently, while the predicate is shared.
	 */
	private FilteringIterator2(FilteringIterator2 source)
	{
		super(source);
		this.source = (NodeIterator) source.source.cloneIterator();
		this.predicate = source.predicate;
	}

	public FilteringIterator2(NodeIterator source, AbstractStepExpr predicate)
	{
		super(source.getContext());
		this.source = source;
		this.predicate = predicate;
	}

	@Override
	public final boolean advanceMatch()
	{
		// Returns false once the source is exhausted, and leaves the source on the first accepted
		// node otherwise.
		while (this.source.advance())
		{
			if (this.predicate.matches(super.getContext(), this.source.currentNode()))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final XmlCursor currentNode()
	{
		// Position 0 means no advance has happened yet, so there is no current node.
		return (super.getPosition() != 0) ? this.source.currentNode() : null;
	}

	@Override
	public final BlockCore cloneIterator()
	{
		return new FilteringIterator2(this);
	}

	@Override
	public final boolean hasCurrent()
	{
		return this.source.hasCurrent();
	}

	private NodeIterator source;

	private AbstractStepExpr predicate;
}
