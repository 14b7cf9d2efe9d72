/*
 * Holds three CopyableRecord instances created once in the constructor. The copyTo methods call
 * source.copyTo on the held record rather than reassigning the field, so the held instances are
 * never replaced and references from the getters stay current.
 */
package app.color;

public final class TripleCache {

	private CopyableRecord first;

	private CopyableRecord second;

	private CopyableRecord third;

	public TripleCache() {
		this.first = new CopyableRecord();
		this.second = new CopyableRecord();
		this.third = new CopyableRecord();
	}

	public final CopyableRecord getSecond() {
		return second;
	}

	public final void copyToThird(CopyableRecord source) {
		source.copyTo(third);
	}

	public final CopyableRecord getThird() {
		return third;
	}

	public final void copyToSecond(CopyableRecord other) {
		other.copyTo(second);
	}

	public final CopyableRecord getFirst() {
		return first;
	}

	public final void copyToFirst(CopyableRecord other) {
		other.copyTo(first);
	}
}
