/*
 * Adapts a BlockCore to BlockSink: applyStyleName hands its two buffers and seven ints, unchanged
 * and in order, to the target's quantize.
 */
package app.codec.engine.adapters;

final class FilterForwarderG extends BlockCore.BlockSink {
  private BlockCore quantizer;

  FilterForwarderG(BlockCore outer, BlockCore target) {
    this.quantizer = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int contourBuffer, int dstStride, int width, int height, int flags) {
    this.quantizer.quantize(edgeBuffer, blockArray, srcStride, offsetBuffer, contourBuffer, dstStride, width, height, flags);
  }
}
