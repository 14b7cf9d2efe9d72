/*
 * Record of type 263 carrying one short, with only the inherited playback.
 */
package font.table.ops;

public final class ShortOpRecordB extends SingleShortRecord {

   @Override
   public final int getType() {
      return 263;
   }
}
