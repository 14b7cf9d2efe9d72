/*
 * Records two indices into a color array in ascending order, with the cost and error computed once
 * for that pair when it is built.
 */
package app.codec.huffman;

/**
 * Holds a pair of color indices together with their cost and error.
 */
public class ColorPair {
  private int firstIndex;
  private int secondIndex;
  private double cost;
  private double error;

  ColorPair(alphaPresent[] colors, int first, int second, alphaPresent private_tmp) {
    // The swap keeps firstIndex no greater than secondIndex, so (3, 1) and (1, 3) store the same
    // pair.
    if (first > second) {
      int temp = second;
      second = first;
      first = temp;
    }

    firstIndex = first;
    secondIndex = second;
    cost = private_tmp.computeCost(colors[first], colors[second], 0.0);
    error = private_tmp.getLastError();
  }

  final int getSecondIndex() {
    return secondIndex;
  }

  final int getFirstIndex() {
    return firstIndex;
  }

  final void invalidate(int index) {
    firstIndex = -1;
  }

  final double getError() {
    return error;
  }

  final double getCost() {
    return cost;
  }
}
