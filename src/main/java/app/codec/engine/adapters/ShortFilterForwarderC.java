/*
 * Relays each SplitBufferListener callback to putShort on the BlockEngineTwo passed as target,
 * keeping every argument and its position as received.
 */
package app.codec.engine.adapters;

final class ShortFilterForwarderC extends BlockEngineTwo.SplitBufferListener {
  private BlockEngineTwo buffIters;

  ShortFilterForwarderC(BlockEngineTwo outer, BlockEngineTwo target) {
    this.buffIters = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int srcPos, byte[] offsetBuffer, int blockArray, int size) {
    this.buffIters.putShort(edgeBuffer, srcPos, offsetBuffer, blockArray, size);
  }
}
