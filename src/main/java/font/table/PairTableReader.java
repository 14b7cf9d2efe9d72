/*
 * Reads a table body: two counts, then a run of indices, then pairs of unsigned shorts. The pairs
 * and the first count then go to ChainedRuleTable.checkSequenceIndices for checking.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class PairTableReader extends ChainedRuleTable {
    private int pairCount;
    private GrowableList<IndexPair> pairs = new GrowableList<IndexPair>();
    private GrowableList<Integer> indices = new GrowableList<Integer>();

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> indexToGid) {
        reader.seek(Types.align(this.offset, 10));
        this.pairCount = Types.mask(reader.readUnsignedShort(), 8);
        int pairSetCount = Types.mask(reader.readUnsignedShort(), 8);

        int i;
        int c2;

        // Reads pairCount - 1 entries, so a count of 3 reads two indices and a count of 0 or 1
        // reads none.
        for (i = 0; i < this.pairCount - 1; ++i) {
            c2 = reader.readUnsignedShort();
            this.indices.add3(c2);
        }

        for (i = 0; i < pairSetCount; ++i) {
            // The first short of each pair becomes the first IndexPair argument.
            c2 = reader.readUnsignedShort();
            int c1 = reader.readUnsignedShort();
            this.pairs.add(new IndexPair(c2, c1));
        }

        ChainedRuleTable.checkSequenceIndices(this.pairs, this.pairCount);
    }
}
