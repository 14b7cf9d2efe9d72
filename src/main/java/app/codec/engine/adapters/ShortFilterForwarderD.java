/*
 * Relays each SplitBufferListener callback to clamp on the BlockEngineTwo passed as target,
 * keeping every argument and its position as received.
 */
package app.codec.engine.adapters;

final class ShortFilterForwarderD extends BlockEngineTwo.SplitBufferListener {
  private BlockEngineTwo alpha;

  ShortFilterForwarderD(BlockEngineTwo outer, BlockEngineTwo target) {
    this.alpha = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int srcPos, byte[] offsetBuffer, int contourBuffer, int edgePixels) {
    this.alpha.clamp(edgeBuffer, srcPos, offsetBuffer, contourBuffer, edgePixels);
  }
}
