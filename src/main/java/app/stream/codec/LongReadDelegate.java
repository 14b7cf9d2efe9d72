/*
 * Adapts ReadFilter.accept to ArchiveReaderAlt.acceptRecord, passing the long offset and length to
 * the constructor's second parser.
 */
package app.stream.codec;

final class LongReadDelegate extends ReadFilter {

	private ArchiveReaderAlt owner;

	LongReadDelegate( ArchiveReaderAlt outer,ArchiveReaderAlt decoder ) {
		this.owner = decoder;
	}

	@Override
	public final boolean accept( TileComponent component,byte[] data,long offset,long length ) {
		return ArchiveReaderAlt.acceptRecord(this.owner,component,data,offset,length);
	}
}
