/*
 * Adapts a BlockCore to BlockSink: applyStyleName hands its two buffers and seven ints, unchanged
 * and in order, to the target's pad.
 */
package app.codec.engine.adapters;

final class FilterForwarderC extends BlockCore.BlockSink {
  private BlockCore beta;

  FilterForwarderC(BlockCore outer, BlockCore target) {
    this.beta = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int dstPos, int dstStride, int width, int height, int flags) {
    this.beta.pad(edgeBuffer, blockArray, srcStride, offsetBuffer, dstPos, dstStride, width, height, flags);
  }
}
