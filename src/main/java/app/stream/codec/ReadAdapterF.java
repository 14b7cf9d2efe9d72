/*
 * Adapts the ReadFilter accept callback into the static ArchiveReaderAlt.readTileBody, passing
 * the stored reader with the component, buffer and long range, and returns its boolean.
 */
package app.stream.codec;

// Forwards tile body reads to the reader it was created for.
final class ReadAdapterF extends ReadFilter {
   private ArchiveReaderAlt reader;

   ReadAdapterF(ArchiveReaderAlt outer, ArchiveReaderAlt reader) {
      this.reader = reader;
   }

   @Override
   public final boolean accept(TileComponent component, byte[] buffer, long offset, long length) {
      return ArchiveReaderAlt.readTileBody(this.reader, component, buffer, offset, length);
   }
}
