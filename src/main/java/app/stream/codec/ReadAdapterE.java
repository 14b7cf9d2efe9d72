/*
 * Adapts the ReadFilter accept callback into the static ArchiveReaderAlt.readTileHeader, passing
 * the stored reader with the component, buffer and long range, and returns its boolean.
 */
package app.stream.codec;

// Forwards tile header reads to the reader it was created for.
final class ReadAdapterE extends ReadFilter {
   private ArchiveReaderAlt reader;

   ReadAdapterE(ArchiveReaderAlt outer, ArchiveReaderAlt reader) {
      this.reader = reader;
   }

   @Override
   public final boolean accept(TileComponent component, byte[] buffer, long offset, long length) {
      return ArchiveReaderAlt.readTileHeader(this.reader, component, buffer, offset, length);
   }
}
