/*
 * Holds a value, shift and mode triple, where BitWriter.writeBits takes value as the bit count and
 * shift as the bits to write. Instances come from fixed defaults, a flat array of triples or the
 * private TABLE.
 */
package bitstream.decoder;

public class ContextTable {
  public ContextTable() {

  }

  public static ContextTable createDefault() {
    ContextTable table = new ContextTable();
    table.value = 3;
    table.shift = 1;
    table.mode = 0;
    return table;
  }

  public static ContextTable fromArray(int[] values, int index) {
    int base = index * 3;
    ContextTable table = new ContextTable();
    table.value = values[base];
    table.shift = values[base + 1];
    table.mode = values[base + 2];
    return table;
  }

  public static ContextTable createAlt() {
    ContextTable table = new ContextTable();
    table.value = 4;
    table.shift = 1;
    table.mode = 0;
    return table;
  }

  public static ContextTable fromTable(int index) {
    // TABLE holds seven triples and the offset of 3 skips the first three, so fromTable(0) reads
    // from element 9 and any index above 3 runs past the array.
    return fromArray(TABLE, index + 3);
  }

  public void setValue(int value) {
    this.value = value;
  }

  public void setShift(int shift) {
    this.shift = shift;
  }

  public int getMode() {
    return mode;
  }

  public int getShift() {
    return shift;
  }

  public int getValue() {
    return value;
  }

  private int value;
  private int shift;
  private int mode;

  private static final int[] TABLE = new int[] { 7, 3, 0, 6, 3, 0, 3, 3, 0, 1, 1, 0, 3, 2, 0, 6, 2, 0, 7, 2, 0 };
}
