/*
 * Adapts the ReadFilter accept callback into the static ArchiveReaderAlt.readTileBlock, passing
 * the stored reader with the component, buffer and long range, and returns its boolean.
 */
package app.stream.codec;

// Forwards tile block reads to the reader it was created for.
final class ReadAdapterD extends ReadFilter {
   private ArchiveReaderAlt reader;

   ReadAdapterD(ArchiveReaderAlt outer, ArchiveReaderAlt reader) {
      this.reader = reader;
   }

   @Override
   public final boolean accept(TileComponent component, byte[] buffer, long offset, long length) {
      return ArchiveReaderAlt.readTileBlock(this.reader, component, buffer, offset, length);
   }
}
