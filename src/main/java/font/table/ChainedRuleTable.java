/*
 * Base for rule tables with no starting offset, which must get a non-zero offset through loadTable
 * before reading their body, plus a bounds check for sequence indices.
 */
package font.table;

import app.arrays.StringHelper;
import app.collect.Types;
import app.collections.generic.GrowableList;
import java.util.Iterator;

public abstract class ChainedRuleTable extends Table {
    ChainedRuleTable() {
        super(0L);
    }

    static void checkSequenceIndices(GrowableList<IndexPair> sequence, int inputGlyphCount) {
        Iterator<IndexPair> iterator = sequence.iterator();

        while(iterator.hasNext()) {
            IndexPair pair = iterator.next();
            // Valid indices are 0 to inputGlyphCount - 1; with three input glyphs, index 3 throws.
            if(Types.unboxBits(pair.getIndex(), 8) > inputGlyphCount - 1) {
                throw new FontParseException3(StringHelper.concatStrings("Incorrect sequence index in rule table", " exceeds input glyph count"));
            }
        }

    }

    final void loadTable(long fileLength, long offset, FontDataReader reader) {
        if(offset == 0L) {
            throw new FontParseException3("Trying to load table with zero offset");
        } else {
            // The offset is stored before readBody because body readers such as LookupSubtable
            // seek from this field.
            this.offset = Types.align(fileLength + offset, 11);
            this.readBody(reader, null);
        }
    }
}
