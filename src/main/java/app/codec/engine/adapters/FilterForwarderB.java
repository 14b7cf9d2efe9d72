/*
 * Lets a BlockCore act as a BlockSink: each applyStyleName call is relayed unchanged to
 * filterBlock on the BlockCore given as target at construction.
 */
package app.codec.engine.adapters;

final class FilterForwarderB extends BlockCore.BlockSink {
  private BlockCore convolution;

  FilterForwarderB(BlockCore outer, BlockCore target) {
    this.convolution = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int srcPos, int srcStride, byte[] offsetBuffer, int blockArray, int dstStride, int width, int height, int flags) {
    this.convolution.filterBlock(edgeBuffer, srcPos, srcStride, offsetBuffer, blockArray, dstStride, width, height, flags);
  }
}
