/*
 * Makes a BlockCore usable as a BlockSink; every applyStyleName call goes to pack on the target,
 * with the same nine arguments in the same order.
 */
package app.codec.engine.adapters;

final class FilterForwarderE extends BlockCore.BlockSink {
  private BlockCore channelAdjuster;

  FilterForwarderE(BlockCore outer, BlockCore target) {
    this.channelAdjuster = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int contourBuffer, int dstStride, int width, int height, int flags) {
    this.channelAdjuster.pack(edgeBuffer, blockArray, srcStride, offsetBuffer, contourBuffer, dstStride, width, height, flags);
  }
}
