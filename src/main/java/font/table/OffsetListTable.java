/*
 * Table whose body read seeks to its own offset and reads the list of offsets found there into
 * offsets.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collect.Types;

public class OffsetListTable extends Table {
   private GrowableList<Integer> offsets;

   public OffsetListTable(long offset, long length, PositionRangeRule rule) {
      super(offset, length);
   }

   @Override
   public void readBody(FontDataReader reader, Class<? extends Object> type) {
      reader.seek(Types.convert(this.offset, 10));
      // offsets stays null until readBody has run.
      this.offsets = Table.readOffsetList(reader);
   }
}
