/*
 * Holds an index and a list of PathFactory entries read from a record, and reports itself as kind
 * 10 through Indexed.
 */
package app.codec.region;

final class IndexTable implements Indexed {
	private int index;
	private PathFactory[] entries;
	@Override
	public final void setIndex(int i) {
		index = i;
	}
	/**
	 * Reads the index, skips a 16-bit field, then reads a 16-bit count and that many 32-bit
	 * values; a negative count makes the array allocation throw.
	 */
	final void readFrom(MetafileDataReader r) {
		index = r.readInt32();
		// a 16-bit value that is read and ignored
		r.readInt16();
		short count = r.readInt16();
		entries = new PathFactory[count];
		for (int i = 0; i < count; i++) {
			entries[i] = new PathFactory(r.readInt32());
		}
	}
	@Override
	public final int getKind() {
		return 10;
	}
	@Override
	public final int getIndex() {
		return index;
	}
}
