/*
 * Adapts CostModel.select to the LookupBase predict call, passing all three
 * arguments through unchanged.
 */
package app.codec.huffman;

/**
 * Predictor mode 11, backed by {@link CostModel#select}.
 */
final class PrimaryCostStrategy extends LookupBase {
  @Override
  public final int predict(int left, int[] top, int topIndex) {
    return CostModel.select(left, top, topIndex);
  }
}
