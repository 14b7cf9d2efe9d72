/*
 * Adapts a BlockCore to BlockSink: applyStyleName hands its two buffers and seven ints, unchanged
 * and in order, to the target's scale.
 */
package app.codec.engine.adapters;

final class FilterForwarderF extends BlockCore.BlockSink {
  private BlockCore idct;

  FilterForwarderF(BlockCore outer, BlockCore target) {
    this.idct = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int contourBuffer, int dstStride, int width, int height, int flags) {
    this.idct.scale(edgeBuffer, blockArray, srcStride, offsetBuffer, contourBuffer, dstStride, width, height, flags);
  }
}
