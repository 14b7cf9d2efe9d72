/*
 * Adapts CostModel.clampAddSubtractFull to the LookupBase predict call, passing all three
 * arguments through unchanged.
 */
package app.codec.huffman;

/**
 * Predictor mode 12, backed by {@link CostModel#clampAddSubtractFull}.
 */
final class SecondaryCostStrategy extends LookupBase {
  @Override
  public final int predict(int left, int[] top, int topIndex) {
    return CostModel.clampAddSubtractFull(left, top, topIndex);
  }
}
