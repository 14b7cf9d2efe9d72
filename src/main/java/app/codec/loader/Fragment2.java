/*
 * Holds one frame fragment of a stream: its offset, a length and the object attached to it. Copies
 * are shallow, so copy, clone and copyInto share one data reference. Equality needs non-null,
 * equal data and the same length and offset.
 */
package app.codec.loader;

import app.array2.ObjectUtil;
import css.values.Copyable;

public class Fragment2 extends Copyable<Fragment2> {
	public long getOffset() {
		return this.offset;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	 public Fragment2 copy() {
		final var item = new Fragment2();
		copyInto(item);
		return item;
    }

	public void setLength(final long length) {
		this.length = length;
	}

	@Override
	public boolean equals(final Object other) {
		if (ObjectUtil.isSame(null, other))
			return false;
		if (ObjectUtil.isSame(this, other))
			return true;
		if (!(other instanceof Fragment2))
			return false;

		final var fragment = (Fragment2) other;
		// Two distinct fragments whose data is null are never equal, even when offset and length
		// match.
		return this.data != null && this.data.equals(fragment.data) && this.length == fragment.length && this.offset == fragment.offset;
	}

	@Override
	public int hashCode() {
		// Bitwise AND of length and offset, cut to int: length 6 and offset 3 give 2.
		return (int) (this.length & this.offset);
	}

	public void setData(final Object data) {
		this.data = data;
	}

	public Object getData() {
		return this.data;
	}

	@Override
	public void assign(final Object item2) {
		this.copyInto((Fragment2) item2);
	}

	public void setOffset(final long offset) {
		this.offset = offset;
	}

	private long offset;
	private long length;
	private Object data;

	public Fragment2() {
	}

	public void copyInto(final Fragment2 to) {
		to.offset = this.offset;
		to.length = this.length;
		to.data = this.data;
	}
}
