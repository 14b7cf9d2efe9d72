/*
 * Maps an unsigned byte to an int through a 256-entry table that subclasses fill.
 */
package font.table;

abstract class ByteLookupTable {
    protected int[] table = new int[256];

    public ByteLookupTable() {
        super();
    }

    public final int lookup(byte b) {
        return table[b & 0xFF];
    }
}
