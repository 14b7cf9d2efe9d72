/*
 * Makes a BlockCore usable as a BlockSink; every applyStyleName call goes to absorb on the target,
 * with the same nine arguments in the same order.
 */
package app.codec.engine.adapters;

final class FilterForwarderL extends BlockCore.BlockSink {
  private BlockCore splitBuffer;

  FilterForwarderL(BlockCore outer, BlockCore target) {
    this.splitBuffer = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int contourBuffer, int srcStride, byte[] offsetBuffer, int alpha, int dstStride, int width, int height, int flags) {
    this.splitBuffer.absorb(edgeBuffer, contourBuffer, srcStride, offsetBuffer, alpha, dstStride, width, height, flags);
  }
}
