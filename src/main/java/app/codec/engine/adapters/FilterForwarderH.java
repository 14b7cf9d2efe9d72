/*
 * Makes a BlockCore usable as a BlockSink; every applyStyleName call goes to copy on the target,
 * with the same nine arguments in the same order.
 */
package app.codec.engine.adapters;

final class FilterForwarderH extends BlockCore.BlockSink {
  private BlockCore shiftingAlpha;

  FilterForwarderH(BlockCore outer, BlockCore target) {
    this.shiftingAlpha = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int contourBuffer, int dstStride, int width, int height, int flags) {
    this.shiftingAlpha.copy(edgeBuffer, blockArray, srcStride, offsetBuffer, contourBuffer, dstStride, width, height, flags);
  }
}
