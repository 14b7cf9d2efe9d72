/*
 * Implements ReadFilter.accept by passing the key, bytes, offset and length to
 * ArchiveReaderAlt.acceptLongRangeB with the stored reader.
 */
package app.stream.codec;

final class LongRangeFilterB extends ReadFilter {

	private ArchiveReaderAlt parent;

	LongRangeFilterB(ArchiveReaderAlt outer, ArchiveReaderAlt parent) {
		super();

		this.parent = parent;
	}

	@Override
	public final boolean accept(TileComponent key, byte[] value, long offset, long length) {
		return ArchiveReaderAlt.acceptLongRangeB(this.parent, key, value, offset, length);
	}
}
