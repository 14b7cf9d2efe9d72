/*
 * Mutable pair of a table tag and its raw bytes; both start null, and the array is stored and
 * returned as the same reference.
 */
package font.table;

final class TableRecord {
   private String tag;
   private byte[] data;

   public final void setData(byte[] data) {
      this.data = data;
   }

   public final String getTag() {
      return this.tag;
   }

   public final byte[] getData() {
      return this.data;
   }

   public final void setTag(String tag) {
      this.tag = tag;
   }
}
