/*
 * Adapts an ArchiveReaderAlt to ReadFilter: each accept call goes unchanged to the parent reader's
 * readRange, whose result it returns.
 */
package app.stream.codec;

final class ParameterAnnotationFilter extends ReadFilter {
    private ArchiveReaderAlt owner;

    ParameterAnnotationFilter(ArchiveReaderAlt outer, ArchiveReaderAlt parent) {
        owner = parent;
    }

    @Override
    public final boolean accept(TileComponent context, byte[] buf, long off, long len) {
        return owner.readRange(context, buf, off, len);
    }
}
