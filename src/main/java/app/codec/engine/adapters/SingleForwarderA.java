/*
 * Relays SingleBufferListenerA callbacks to unpack on the stored BlockEngineTwo, passing one
 * buffer and two ints unchanged.
 */
package app.codec.engine.adapters;

final class SingleForwarderA extends BlockEngineTwo.SingleBufferListenerA {
  private BlockEngineTwo offBuffer;

  SingleForwarderA(BlockEngineTwo outer, BlockEngineTwo target) {
    this.offBuffer = target;
  }

  @Override
  public final void applyStyleName(byte[] offsetBuffer, int edgeBuffer, int size) {
    this.offBuffer.unpack(offsetBuffer, edgeBuffer, size);
  }
}
