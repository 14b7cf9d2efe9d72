/*
 * Delegates the ChunkReader callback to the static MarkerParser.readTlm, passing the stored
 * parser with the context, buffer and range unchanged, and returns its result.
 */
package app.stream.codec;

// Forwards chunk data reads to the parser it was created for.
final class ReadAdapterB extends ChunkReader {
   private MarkerParser parser;

   ReadAdapterB(MarkerParser outer, MarkerParser parser) {
      this.parser = parser;
   }

   @Override
   public final boolean readChunk(ReadContext context, byte[] buffer, int offset, int length) {
      return MarkerParser.readTlm(this.parser, context, buffer, offset, length);
   }
}
