/*
 * Coverage subtable whose entries come from an ItemLoader of EntryReader items, loaded in
 * parseEntries and kept for later use.
 */
package font.table;

import app.collect.Types;

/*
 * Subtable that loads its entries through an item loader
 */
public class BlockTable extends CoverageSubtable {

    // Cached parsed subtable
    private ItemLoader<EntryReader> cache;

    // Reads subtable data
    @Override
    final void parseEntries(int length, FontDataReader reader) {
        // The loader's position is the subtable offset plus the given length, combined through
        // Types radix conversions.
        this.cache = Table.load(new ItemLoader<EntryReader>(Types.formatRadix(Types.parseRadix(this.getOffset(), 10) + Types.parseRadix(length, 8), 10)), reader, EntryReader.class);
    }

    // Basic initialization from input font data
    BlockTable(StateNode source, long origin, long length, long path) {
        super(source, origin, length, path);
    }
}
