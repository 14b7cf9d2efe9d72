/*
 * Adapts a MarkerParser to ChunkReader by passing every readChunk call, unchanged, to the parent
 * parser's accept method.
 */
package app.stream.codec;

final class AbstractValue extends ChunkReader {
    private MarkerParser owner;

    AbstractValue(MarkerParser outer, MarkerParser parent) {
        owner = parent;
    }

    @Override
    public final boolean readChunk(ReadContext context, byte[] buf, int off, int len) {
        return owner.accept(context, buf, off, len);
    }
}
