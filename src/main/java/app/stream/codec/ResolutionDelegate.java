/*
 * Adapts MarkerParser.readMcc to ChunkReader, forwarding each chunk's arguments with the stored
 * parser and returning its result.
 */
package app.stream.codec;

final class ResolutionDelegate extends ChunkReader {

  private MarkerParser owner;

  ResolutionDelegate(MarkerParser outer, MarkerParser param) {
    this.owner = param;
  }

  @Override
  public final boolean readChunk(ReadContext ctx, byte[] src, int srcOffset, int len) {
    return MarkerParser.readMcc(this.owner, ctx, src, srcOffset, len);
  }
}
