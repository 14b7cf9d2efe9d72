/*
 * Base for node iterators that counts returned nodes. Subclasses supply advance, and moveNext
 * raises the position only when advance succeeds, so the position equals the number of nodes
 * produced so far. Copies share the source and start at the same position.
 */
package xpath.expr;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import image.png.util.BitFlags;

abstract class BaseIterator extends NodeIterator {
	BaseIterator(final StringTransform source) {
		this.source = source;
	}

	BaseIterator(final BaseIterator it) {
		source = it.source;
		position = it.position;
	}

	public abstract boolean advance();

	@Override
	public int getPosition() {
		return position;
	}

	public boolean isFiltered() {
		return false;
	}

	public final StringTransform getSource() {
		return source;
	}

	@Override
	public boolean moveNext() {
		if (!advance())
			return false;

		position += 1;
		return true;
	}

	final void setPosition(int value) {
		position = value;
	}

	@Override
	public String toString() {
		if (current() != null) {
			return StringUtils2.concatObjects(BitFlags
					.nameOfSingle(IterState.class, current().getNodeKind()), "[",
					getPosition(), "] : ", current().getBaseUri(), " = ",
					current().getText());
		} else {
			return StringUtils2.concatObjects(ObjectUtil.classOf(this)
					.toString(), "[", getPosition(), "]");
		}
	}

	public final int size() {
		if (isFiltered()) {
			// Filtered iterators count back from lastPosition; for example, lastPosition 10 at
			// position 4 gives 7, and the result is never below 1.
			int result = lastPosition() - getPosition() + 1;
			return (result > 0) ? result : 1;
		}

		return getPosition();
	}

	private StringTransform source;
	private int position;
}
