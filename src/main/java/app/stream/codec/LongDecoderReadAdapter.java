/*
 * Adapts an ArchiveReaderAlt to ReadFilter: each accept call goes unchanged to the parent reader's
 * startCalculation, whose result it returns.
 */
package app.stream.codec;

final class LongDecoderReadAdapter extends ReadFilter {
    private ArchiveReaderAlt owner;

    LongDecoderReadAdapter(ArchiveReaderAlt outer, ArchiveReaderAlt parent) {
        owner = parent;
    }

    @Override
    public final boolean accept(TileComponent context, byte[] buf, long off, long len) {
        return owner.startCalculation(context, buf, off, len);
    }
}
