/*
 * Adapts a BlockCore to BlockSink: applyStyleName hands its two buffers and seven ints, unchanged
 * and in order, to the target's adst.
 */
package app.codec.engine.adapters;

final class FilterForwarderD extends BlockCore.BlockSink {
  private BlockCore dct;

  FilterForwarderD(BlockCore outer, BlockCore target) {
    this.dct = target;
  }

  @Override
  public final void applyStyleName(byte[] edgeBuffer, int blockArray, int srcStride, byte[] offsetBuffer, int dstPos, int dstStride, int width, int height, int flags) {
    this.dct.adst(edgeBuffer, blockArray, srcStride, offsetBuffer, dstPos, dstStride, width, height, flags);
  }
}
