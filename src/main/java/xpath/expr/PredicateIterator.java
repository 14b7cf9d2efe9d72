/*
 * Filters an inner iterator: advance pulls nodes until the predicate accepts one against the
 * shared source, and copy also copies the inner iterator.
 */
package xpath.expr;

final class PredicateIterator extends BaseIterator {
	private PredicateIterator(final PredicateIterator it) {
		super(it);
		inner = (BaseIterator) it.inner.copy();
		predicate = it.predicate;
	}

	public PredicateIterator(final BaseIterator it, final Predicate pred) {
		super(it.getSource());
		inner = it;
		predicate = pred;
	}

	@Override
	public final boolean isFiltered() {
		return inner.isFiltered();
	}

	@Override
	public final NodeCursor current() {
		// Before the first successful move the position is 0, so no node is reported.
		return (getPosition() == 0) ? null : inner.current();
	}

	@Override
	public final NodeIterator copy() {
		return new PredicateIterator(this);
	}

	@Override
	public final boolean advance() {
		while (inner.moveNext()) {
			if (predicate.matches(getSource(), inner.current()))
				return true;
		}

		return false;
	}

	private BaseIterator inner;
	private Predicate predicate;
}
