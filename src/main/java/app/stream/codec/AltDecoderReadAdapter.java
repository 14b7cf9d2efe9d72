/*
 * Adapts a MarkerParser to ChunkReader by passing every readChunk call, unchanged, to the parent
 * parser's readSizSegment (the SIZ marker segment).
 */
package app.stream.codec;

final class AltDecoderReadAdapter extends ChunkReader {
    private MarkerParser owner;

    AltDecoderReadAdapter(MarkerParser outer, MarkerParser parent) {
        owner = parent;
    }

    @Override
    public final boolean readChunk(ReadContext context, byte[] buf, int off, int len) {
        return MarkerParser.readSizSegment(owner, context, buf, off, len);
    }
}
