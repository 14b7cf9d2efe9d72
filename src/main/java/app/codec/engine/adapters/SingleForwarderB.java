/*
 * Relays SingleBufferListenerB callbacks to pad on the stored BlockEngineTwo, passing one buffer
 * and two ints unchanged.
 */
package app.codec.engine.adapters;

final class SingleForwarderB extends BlockEngineTwo.SingleBufferListenerB {
  private BlockEngineTwo pressBuffer;

  SingleForwarderB(BlockEngineTwo outer, BlockEngineTwo target) {
    this.pressBuffer = target;
  }

  @Override
  public final void applyStyleName(byte[] offsetBuffer, int srcPos, int size) {
    this.pressBuffer.pad(offsetBuffer, srcPos, size);
  }
}
