/*
 * Delegates the ChunkReader callback to the static MarkerParser.readPoc, passing the stored
 * parser with the context, buffer and range unchanged, and returns its result as is.
 */
package app.stream.codec;

// Forwards chunk reads to the parser it was created for.
final class ReadAdapterA extends ChunkReader {
   private MarkerParser parser;

   @Override
   public final boolean readChunk(ReadContext context, byte[] buffer, int offset, int length) {
      return MarkerParser.readPoc(this.parser, context, buffer, offset, length);
   }

   ReadAdapterA(MarkerParser outer, MarkerParser parser) {
      this.parser = parser;
   }
}
