/*
 * Reads a chained subtable body: three offset arrays (backtrack, input, lookahead), then a list of
 * sequence/lookup index pairs, and finally one CoverageTable per offset. Coverage tables are
 * stored by role: input in firstRecords, backtrack in secondRecords, lookahead in thirdRecords,
 * each in the order its offsets were read. Every coverage offset is taken relative to this
 * subtable's own offset.
 */
package font.table;

import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import app.collect.Types;
import java.util.Iterator;

public class ClassDefTable3 extends FontTableBase {
   private GrowableList<CoverageTable> firstRecords;
   private GrowableList<CoverageTable> secondRecords;
   private GrowableList<CoverageTable> thirdRecords;
   private GrowableList<IndexPair> pairs;

   /**
    * The lists start empty, so the getters return non-null lists even before readBody runs.
    */
   ClassDefTable3(long offset, int type) {
      super(offset, type);
      this.firstRecords = new GrowableList<>();
      this.secondRecords = new GrowableList<>();
      this.thirdRecords = new GrowableList<>();
      this.pairs = new GrowableList<>();
   }

   @Override
   void readBody(FontDataReader reader, Class<? extends Object> type) {
      // Seeks to offset + 2 unless the reader's length equals that value, so the arrays are read
      // from just after the leading two-byte field.
      if (reader.getLength() != Types.toLong(Long.valueOf(Types.toLong(Long.valueOf(this.offset), 10) + 2L), 10)) {
         reader.seek(Types.convert(Types.toLong(this.offset, 10) + 2L, 10));
      }

      // The three arrays lie back to back in this order, so each read starts where the previous
      // array ended.
      GrowableList<Integer> backtrackOffsets = Table.readOffsetList(reader);
      GrowableList<Integer> inputOffsets = Table.readOffsetList(reader);
      GrowableList<Integer> lookaheadOffsets = Table.readOffsetList(reader);
      int recordCount = reader.readUnsignedShort();
      // A record count of 65535 is rejected before any pair is read.
      if (Types.toInt(recordCount, 8) == Types.toInt(65535, 8)) {
         throw new FontParseException6(StringHelper.formatMessage("Incorrect number of Lookup records in {0} subtable", this.getTableName()));
      } else {
         // Each record is two ushorts, sequenceIndex then lookupIndex, kept in file order.
         for(int i = 0; i < Types.toInt(recordCount, 8); ++i) {
            int sequenceIndex = reader.readUnsignedShort();
            int lookupIndex = reader.readUnsignedShort();
            this.pairs.add(new IndexPair(sequenceIndex, lookupIndex));
         }

         // Indices are checked against the input offset count before any coverage table is loaded.
         ChainedRuleTable.checkSequenceIndices(this.pairs, inputOffsets.size());
         Iterator<Integer> iterator = inputOffsets.iterator();

         int coverageOffset;
         // Coverage tables are loaded input first, then backtrack, then lookahead, which differs
         // from the order the arrays were read; each loop fills only its own list.
         while(iterator.hasNext()) {
            coverageOffset = iterator.next();
            this.getFirstRecords().add3(Table.load(new CoverageTable(Types.convert(Long.valueOf(this.offset), 10), Types.convert(Integer.valueOf(coverageOffset), 8)), reader, CoverageTable.class));
         }

         iterator = backtrackOffsets.iterator();

         while(iterator.hasNext()) {
            coverageOffset = iterator.next();
            this.getSecondRecords().add3(Table.load(new CoverageTable(Types.convert(Long.valueOf(this.offset), 10), Types.convert(Integer.valueOf(coverageOffset), 8)), reader, CoverageTable.class));
         }

         iterator = lookaheadOffsets.iterator();

         while(iterator.hasNext()) {
            coverageOffset = iterator.next();
            this.getThirdRecords().add3(Table.load(new CoverageTable(Types.convert(Long.valueOf(this.offset), 10), Types.convert(Integer.valueOf(coverageOffset), 8)), reader, CoverageTable.class));
         }

      }
   }

   public GrowableList<CoverageTable> getThirdRecords() {
      return this.thirdRecords;
   }

   String getTableName() {
      throw null;
   }

   public GrowableList<CoverageTable> getFirstRecords() {
      return this.firstRecords;
   }

   public GrowableList<CoverageTable> getSecondRecords() {
      return this.secondRecords;
   }
}
