/*
 * Adapts CostModel.clampAddSubtractHalf to the LookupBase predict call, passing all three
 * arguments through unchanged.
 */
package app.codec.huffman;

/**
 * Predictor mode 13, backed by {@link CostModel#clampAddSubtractHalf}.
 */
final class TertiaryCostStrategy extends LookupBase {
  @Override
  public final int predict(int left, int[] top, int topIndex) {
    return CostModel.clampAddSubtractHalf(left, top, topIndex);
  }
}
