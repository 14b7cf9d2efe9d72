/*
 * Implements ReadFilter.accept by passing the key, bytes, offset and length to
 * ArchiveReaderAlt.acceptLongRangeA with the stored reader.
 */
package app.stream.codec;

final class LongRangeFilterA extends ReadFilter {

	private ArchiveReaderAlt parent;

	LongRangeFilterA(ArchiveReaderAlt outer, ArchiveReaderAlt parent) {
		super();

		this.parent = parent;
	}

	@Override
	public final boolean accept(TileComponent key, byte[] value, long offset, long length) {
		return ArchiveReaderAlt.acceptLongRangeA(this.parent, key, value, offset, length);
	}
}
