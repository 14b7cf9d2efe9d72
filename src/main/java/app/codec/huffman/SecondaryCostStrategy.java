/*
 * Adapts CostModel.secondaryCost to the LookupBase predict call, passing all three arguments
 * through unchanged.
 */
package app.codec.huffman;

/**
 * Cost strategy backed by {@link CostModel#secondaryCost}.
 */
final class SecondaryCostStrategy extends LookupBase {
  @Override
  public final int predict(int population, int[] distribution, int length) {
    return CostModel.secondaryCost(population, distribution, length);
  }
}
