/*
 * Adapts CostModel.primaryCost to the LookupBase predict call, passing all three arguments
 * through unchanged.
 */
package app.codec.huffman;

/**
 * Cost strategy backed by {@link CostModel#primaryCost}.
 */
final class PrimaryCostStrategy extends LookupBase {
  @Override
  public final int predict(int population, int[] histogram, int length) {
    return CostModel.primaryCost(population, histogram, length);
  }
}
