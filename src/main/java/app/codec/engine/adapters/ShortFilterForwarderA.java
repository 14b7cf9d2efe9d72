/*
 * Routes SplitBufferListener callbacks to blend on the BlockEngineTwo given as target, passing
 * both byte buffers and three ints unchanged and in order.
 */
package app.codec.engine.adapters;

final class ShortFilterForwarderA extends BlockEngineTwo.SplitBufferListener {
  private BlockEngineTwo target;

  ShortFilterForwarderA(BlockEngineTwo outer, BlockEngineTwo target) {
    this.target = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int srcPos, byte[] offsetBuffer, int contourBuffer, int edgePixels) {
    this.target.blend(edgeBuffer, srcPos, offsetBuffer, contourBuffer, edgePixels);
  }
}
