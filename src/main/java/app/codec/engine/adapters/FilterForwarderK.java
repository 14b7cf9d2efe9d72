/*
 * Adapts a BlockCore to BlockSink: applyStyleName hands its two buffers and seven ints, unchanged
 * and in order, to the target's diff.
 */
package app.codec.engine.adapters;

final class FilterForwarderK extends BlockCore.BlockSink {
  private BlockCore alpha;

  FilterForwarderK(BlockCore outer, BlockCore target) {
    this.alpha = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int contourBuffer, int dstStride, int width, int height, int flags) {
    this.alpha.diff(edgeBuffer, blockArray, srcStride, offsetBuffer, contourBuffer, dstStride, width, height, flags);
  }
}
