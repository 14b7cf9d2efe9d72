/*
 * Adapts a static ArchiveReaderAlt method to ReadFilter, forwarding each accept call's tile
 * component, buffer, offset and length with the stored reader.
 */
package app.stream.codec;

final class TileDelegate extends ReadFilter {

  private ArchiveReaderAlt owner;

  TileDelegate(ArchiveReaderAlt outer, ArchiveReaderAlt param) {
    this.owner = param;
  }

  @Override
  public final boolean accept(TileComponent ctx, byte[] src, long srcOffset, long len) {
    return ArchiveReaderAlt.access$6800(this.owner, ctx, src, srcOffset, len);
  }
}
