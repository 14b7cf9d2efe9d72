/*
 * Holds one mutable long offset, with no checks on the value set.
 */
package app.calendar.core;

public class OffsetHolder {
	private long offset;

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}
}
