/*
 * Adapts a BlockCore to BlockSink: applyStyleName hands its two buffers and seven ints, unchanged
 * and in order, to the target's clamp.
 */
package app.codec.engine.adapters;

final class FilterForwarderJ extends BlockCore.BlockSink {
  private BlockCore averager;

  FilterForwarderJ(BlockCore outer, BlockCore target) {
    this.averager = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int contourBuffer, int dstStride, int width, int height, int flags) {
    this.averager.clamp(edgeBuffer, blockArray, srcStride, offsetBuffer, contourBuffer, dstStride, width, height, flags);
  }
}
