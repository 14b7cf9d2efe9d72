/*
 * Adapts a BlockCore to the BlockSink callback: applyStyleName passes its two buffers and seven
 * ints, in the same order, straight to the target's convolve.
 */
package app.codec.engine.adapters;

final class FilterForwarderA extends BlockCore.BlockSink {
  private BlockCore trBuffer;

  FilterForwarderA(BlockCore outer, BlockCore target) {
    this.trBuffer = target;
  }

  @Override
  public final void applyStyleName(byte[] pixels, int contourBuffer, int edgePixels, byte[] offsetBuffer, int dstPos, int dstStride, int edgeBuffer, int blockArray, int flags) {
    this.trBuffer.convolve(pixels, contourBuffer, edgePixels, offsetBuffer, dstPos, dstStride, edgeBuffer, blockArray, flags);
  }
}
