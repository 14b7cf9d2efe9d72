/*
 * Adapts a static ArchiveReaderAlt method to ReadFilter, forwarding each accept call's tile
 * component, buffer, offset and length with the stored reader.
 */
package app.stream.codec;

final class PacketDelegate extends ReadFilter {

  private ArchiveReaderAlt owner;

  PacketDelegate(ArchiveReaderAlt outer, ArchiveReaderAlt param) {
    this.owner = param;
  }

  @Override
  public final boolean accept(TileComponent ctx, byte[] src, long srcOffset, long len) {
    return ArchiveReaderAlt.access$6300(this.owner, ctx, src, srcOffset, len);
  }
}
