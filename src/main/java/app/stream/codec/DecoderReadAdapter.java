/*
 * Adapts a MarkerParser to ChunkReader by passing every readChunk call, unchanged, to the parent
 * parser's readMct (the MCT marker segment).
 */
package app.stream.codec;

final class DecoderReadAdapter extends ChunkReader {
    private MarkerParser owner;

    DecoderReadAdapter(MarkerParser outer, MarkerParser parent) {
        owner = parent;
    }

    @Override
    public final boolean readChunk(ReadContext context, byte[] buf, int off, int len) {
        return MarkerParser.readMct(owner, context, buf, off, len);
    }
}
