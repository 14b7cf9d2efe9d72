/*
 * Subtable reader that moves past a two-byte field at its own offset, reads a format value, and
 * loads a CoverageTable at that same offset with that format.
 */
package font.table;

import app.collect.Types;

class OffsetArraySubtable extends FontTableBase {
   OffsetArraySubtable(long offset, int type) {
      super(offset, type);
   }

   @Override
   void readBody(FontDataReader reader, Class<? extends Object> type) {
      // Seeks to offset + 2 unless the reader's length equals that value.
      if (reader.getLength() != Types.toLong(Long.valueOf(Types.toLong(Long.valueOf(this.offset), 10) + 2L), 10)) {
         reader.seek(Types.convert(Types.toLong(this.offset, 10) + 2L, 10));
      }

      int format = Types.castInt(reader.readUnsignedShort(), 8);
      // This second ushort is read only to advance the position and is discarded.
      reader.readUnsignedShort();
      Table.load(new CoverageTable(Types.convert(Long.valueOf(this.offset), 10), format), reader, CoverageTable.class);
   }
}
