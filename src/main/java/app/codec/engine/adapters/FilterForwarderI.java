/*
 * Makes a BlockCore usable as a BlockSink; every applyStyleName call goes to orient on the target,
 * with the same nine arguments in the same order.
 */
package app.codec.engine.adapters;

final class FilterForwarderI extends BlockCore.BlockSink {
  private BlockCore shiftingGamma;

  FilterForwarderI(BlockCore outer, BlockCore target) {
    this.shiftingGamma = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int contourBuffer, int dstStride, int width, int height, int flags) {
    this.shiftingGamma.orient(edgeBuffer, blockArray, srcStride, offsetBuffer, contourBuffer, dstStride, width, height, flags);
  }
}
