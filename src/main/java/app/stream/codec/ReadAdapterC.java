/*
 * Delegates the ChunkReader callback to the static MarkerParser.readPpt, passing the stored
 * parser with the context, buffer and range unchanged, and returns its result.
 */
package app.stream.codec;

// Forwards chunk index reads to the parser it was created for.
final class ReadAdapterC extends ChunkReader {
   private MarkerParser parser;

   ReadAdapterC(MarkerParser outer, MarkerParser parser) {
      this.parser = parser;
   }

   @Override
   public final boolean readChunk(ReadContext context, byte[] buffer, int offset, int length) {
      return MarkerParser.readPpt(this.parser, context, buffer, offset, length);
   }
}
