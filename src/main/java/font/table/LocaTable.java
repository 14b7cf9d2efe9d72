/*
 * Loads every lookup subtable listed in an array of offsets and keeps the loaded subtables in the
 * order they were read.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

/**
 * Table that loads a list of lookup subtables from their offsets.
 */
class LocaTable extends Table
{      
    private GrowableList<LookupSubtable> subtables;
    
    LocaTable(long offset, long length)
    {
        super(offset, length);
        subtables = new GrowableList<LookupSubtable>();
    }
    
    /**
     * Reads the offsets of the subtables and loads each subtable. 
     * 
     * @param reader Where to get the data to read.  
     * @param type The type of the table being read. 
     */
    @Override
    void readBody(FontDataReader reader, Class<? extends Object> type)
    {
        // The table's own position is parsed from offset, and the offset list is read starting
        // there.
        reader.seek(Types.parseLong(offset, 10));
        GrowableList<Integer> offsets = readOffsetList(reader);
        // Each subtable is placed using the table base and its own offset, and is loaded through
        // the same reader.
        for (int i = 0; i < offsets.size(); i++)
            subtables.add3(load(new LookupSubtable(
                Types.parseLong(offset, 10), 
                Types.parseLong(offsets.getAt(i), 8)),
                reader, LookupSubtable.class));
    }
}
