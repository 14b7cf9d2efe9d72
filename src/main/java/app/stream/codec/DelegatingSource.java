/*
 * A ReadFilter whose accept passes the tile, output buffer, tile index and offset to
 * ArchiveReaderAlt.access$6600 together with the source reader kept at construction, and returns
 * its result.
 */
package app.stream.codec;

final class DelegatingSource extends ReadFilter {
    private ArchiveReaderAlt source;

    DelegatingSource(ArchiveReaderAlt decoder, ArchiveReaderAlt source) {
        this.source = source;
    }

    @Override
    public final boolean accept(TileComponent tile, byte[] output, long tileIndex, long offset) {
        return ArchiveReaderAlt.access$6600(this.source, tile, output, tileIndex, offset);
    }
}
