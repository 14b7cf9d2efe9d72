/*
 * Forwards SplitBufferListener callbacks to clip on the stored BlockEngineTwo, passing both
 * buffers and three ints through unchanged.
 */
package app.codec.engine.adapters;

final class SplitForwarderA extends BlockEngineTwo.SplitBufferListener {
  private BlockEngineTwo trBuffer;

  SplitForwarderA(BlockEngineTwo outer, BlockEngineTwo target) {
    this.trBuffer = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int srcPos, byte[] offsetBuffer, int blockArray, int size) {
    this.trBuffer.clip(edgeBuffer, srcPos, offsetBuffer, blockArray, size);
  }
}
