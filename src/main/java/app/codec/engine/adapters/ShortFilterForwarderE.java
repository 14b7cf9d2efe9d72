/*
 * Relays each SplitBufferListener callback to copy on the BlockEngineTwo passed as target, keeping
 * every argument and its position as received.
 */
package app.codec.engine.adapters;

final class ShortFilterForwarderE extends BlockEngineTwo.SplitBufferListener {
  private BlockEngineTwo shiftingBeta;

  ShortFilterForwarderE(BlockEngineTwo outer, BlockEngineTwo target) {
    this.shiftingBeta = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int srcPos, byte[] offsetBuffer, int blockArray, int size) {
    this.shiftingBeta.copy(edgeBuffer, srcPos, offsetBuffer, blockArray, size);
  }
}
