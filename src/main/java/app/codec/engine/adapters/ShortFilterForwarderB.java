/*
 * Turns a SplitBufferListener callback into a call to offset on the stored BlockEngineTwo, with
 * the same two buffers and three ints in order.
 */
package app.codec.engine.adapters;

final class ShortFilterForwarderB extends BlockEngineTwo.SplitBufferListener {
  private BlockEngineTwo channelConvolver;

  ShortFilterForwarderB(BlockEngineTwo outer, BlockEngineTwo target) {
    this.channelConvolver = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int srcPos, byte[] offsetBuffer, int blockArray, int size) {
    this.channelConvolver.offset(edgeBuffer, srcPos, offsetBuffer, blockArray, size);
  }
}
