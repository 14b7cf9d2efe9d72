/*
 * Iterator that takes one node from a source iterator and walks its children, using its own
 * copied cursor.
 */
package xml.schema.model;

final class LookaheadIterator2 extends XPathNodeIterator {
	private XmlCursor current;

	private LookaheadIterator2(LookaheadIterator2 base) {
		super(base);
		// Clones copy the cursor so that each one can move on its own.
		current = base.current == null ? null : base.current.copy();
	}

	public LookaheadIterator2(XPathNodeIterator metaInfo) {
		super(metaInfo.getState());
		BlockCore iterator = metaInfo;

		// At position zero the source has no current node yet, so a clone is advanced to reach its
		// first node without moving the source.
		if (metaInfo.getPosition() == 0) {
			iterator = metaInfo.cloneIterator();

			if (!iterator.tryMoveNext()) {
				iterator = null;
			}
		}

		current = iterator == null ? null : iterator.current();

		// With no start node, or when it has no children, the cursor stays null and the iterator
		// yields nothing.
		if (current == null || !current.hasChildren()) {
			current = null;
			return;
		}

		current = current.copy();
	}

	@Override
	public final boolean moveNext() {
		if (current == null) {
			return false;
		}

		if (getPosition() == 0) {
			return current.moveToFirstChild();
		}

		return current.moveToNextSibling();
	}

	@Override
	public final XmlCursor current() {
		if (getPosition() == 0) {
			return null;
		} else {
			return current;
		}
	}

	@Override
	public final BlockCore cloneIterator() {
		return new LookaheadIterator2(this);
	}
}
