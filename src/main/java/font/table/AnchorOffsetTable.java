/*
 * Loads one AnchorTable per offset, each placed at the base offset plus its relative offset, after
 * checking that the offset list length matches the declared count.
 */
package font.table;

import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import app.collect.Types;

public class AnchorOffsetTable {
   private GrowableList<AnchorTable> anchors = new GrowableList<>();
   private int anchorCount;

   AnchorOffsetTable(long baseOffset, int count, GrowableList<Integer> offsets, FontDataReader reader) {
      this.anchorCount = count;
      // A size mismatch throws FontParseException5 before anything is loaded, so anchors
      // stays empty.
      if (count != offsets.size()) {
         throw new FontParseException5(StringHelper.formatMessage(StringHelper.concatStrings("array of anchor offsets has incorrect length = {0} ", "when ClassCount for this array = {1}"), Types.toDisplayValue(Integer.valueOf(offsets.size())), Types.toDisplayValue(Integer.valueOf(count))));
      } else {
         Types.toLong(baseOffset, 11);

         for(int i = 0; i < count; ++i) {
            // Example: baseOffset 100 with offsets [6, 12] loads anchors at 106 and 112, in list
            // order.
            this.anchors.add3(Table.load(new AnchorTable(Types.convert(offsets.getAt(i), 8) + baseOffset), reader, AnchorTable.class));
         }

      }
   }
}
