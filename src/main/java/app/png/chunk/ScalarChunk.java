/*
 * Empty abstract base grouping ByteChunk, ShortChunk and TripleByteChunk; it adds nothing to
 * Chunk.
 */
package app.png.chunk;

public abstract class ScalarChunk extends app.png.chunk.Chunk {
}
