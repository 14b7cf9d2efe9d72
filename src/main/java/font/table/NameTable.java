/*
 * Reads a count of tagged records, then loads one table per record. Each table is positioned at
 * this table's base plus the record's numeric field, and is given the record's tag. Loaded tables
 * are kept in record order.
 */
package font.table;

import app.arrays.StringHelper;
import app.collect.Types;
import app.collections.generic.GrowableList;

/**
 * Table that reads a list of tagged records and loads the table each record 
 * points to.
 */
public class NameTable extends Table
{
    private GrowableList<HintSubroutineOperator> records;

    /**
     * To intiailize the NameTable. 
     * @param offset
     */
    NameTable(long offset) 
    { 
        super(offset);
        records = new GrowableList<HintSubroutineOperator>();
    }
    
    /**
     * Holds one record's tag, as read by readTag(4), and the numeric field read right after it.
     */
    static final class NameRecord
    {
        public String text = StringHelper.EMPTY;
        public int length = 0;
        
        private NameRecord()
        {
            
        }
    }
    
    /**
     * Reads the records and loads the table of each record.
     * 
     * @param reader Where to get the data for reading.  
     * @param type The type of the table being read. 
     */
    @Override
    void readBody(FontDataReader reader, Class<? extends Object> type)
    {
        reader.seek(Types.parseLong(offset, 10));
        int count = reader.readUnsignedShort();
        // All records are read in a single pass before any table is loaded, so they come from
        // consecutive positions after the count.
        GrowableList<NameRecord> nrs = new GrowableList<NameRecord>(Types.sizeOf(Integer.valueOf(count), 8));
        for (int i = 0; i < Types.limit(count, 8); i++)
        {
            NameRecord nameRecord = new NameRecord();
            nameRecord.text = reader.readTag(4);
            nameRecord.length = reader.readUnsignedShort();
            nrs.add3(nameRecord);
        }
        records.setCapacity(Types.sizeOf(count, 8));
        for (int i = 0; i < Types.limit(count, 8); i++)
        {
            // The position is the base parsed from offset plus the record's numeric field, and the
            // record's tag is passed to the new table.
            records.add3(load(new HintSubroutineOperator(
                Types.parseLong(Types.parseInt(offset, 10) + 
                    Types.parseInt(nrs.getAt(i).length, 8), 10), nrs.getAt(i).text), 
                reader,
                HintSubroutineOperator.class));
        }
    }
    
}
