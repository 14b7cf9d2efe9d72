/*
 * Adapts an ArchiveReaderAlt to ReadFilter: each accept call goes unchanged to the parent reader's
 * bind, whose result it returns.
 */
package app.stream.codec;

final class BitmapImage extends ReadFilter {
    private ArchiveReaderAlt owner;

    BitmapImage(ArchiveReaderAlt outer, ArchiveReaderAlt parent) {
        owner = parent;
    }

    @Override
    public final boolean accept(TileComponent context, byte[] buf, long off, long len) {
        return owner.bind(context, buf, off, len);
    }
}
