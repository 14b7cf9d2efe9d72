/*
 * Pairs a sequence index with a second int kept in limit; only the index has a getter.
 */
package font.table;

public class IndexPair {
    IndexPair(int index, int indexToLookupTable) {
        this.index = index;
        this.limit = indexToLookupTable;
    }

    public int getIndex() {
        return this.index;
    }

    private int index;
    private int limit;
}
