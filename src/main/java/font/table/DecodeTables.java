/*
 * Holds paired 256-entry forward and inverse integer lookup arrays.
 */
package font.table;

final class DecodeTables  {
  int[] forwardTable = new int[256];
  int[] inverseTable = new int[256];

  public DecodeTables() {}
}
