/*
 * Adapts CostModel.tertiaryCost to the LookupBase predict call, passing all three arguments
 * through unchanged.
 */
package app.codec.huffman;

/**
 * Cost strategy backed by {@link CostModel#tertiaryCost}.
 */
final class TertiaryCostStrategy extends LookupBase {
  @Override
  public final int predict(int population, int[] distribution, int length) {
    return CostModel.tertiaryCost(population, distribution, length);
  }
}
