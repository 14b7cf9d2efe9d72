/*
 * Parses a 'hhea' table from raw bytes, keeping version, ascender, descender and numberOfHMetrics,
 * and rejecting any version other than 65536 or any size other than the bytes consumed. Setters
 * patch fields in place through TableWriter at fixed byte offsets from the table start. Only the
 * ascender and descender setters also update the cached fields, so their getters keep matching the
 * bytes.
 */
package font.table;

import app.arrays.InvalidStateException;
import app.arrays.StringHelper;

final class HheaTable extends TableWriter {
   private int version;
   private short ascender;
   private short descender;
   public int numberOfHMetrics;

   public HheaTable(byte[] data) {
      super("hhea", data);
      ByteStreamReader reader = new ByteStreamReader(data);
      this.version = reader.readInt();
      // 65536 is 1.0 in 16.16 fixed point, as the error message states.
      if (this.version != 65536) {
         throw new InvalidStateException(StringHelper.formatMessage("Version of 'hhea' table is incorrect: {0}, expected {1} for v1.0", this.version, 65536));
      } else {
         this.ascender = reader.readShort();
         this.descender = reader.readShort();
         // These values are read only to advance the position toward numberOfHMetrics.
         reader.readShort();
         reader.readUnsignedShort();
         reader.readShort();
         reader.readShort();
         reader.readShort();
         reader.readShort();
         reader.readShort();
         reader.readShort();

         // four reserved fields followed by metricDataFormat
         for(int i = 0; i <= 4; ++i) {
            reader.readShort();
         }

         this.numberOfHMetrics = reader.readUnsignedShort();
         // Reads consume 4 + 2 + 2 + 8*2 + 5*2 + 2 = 36 bytes, so data of any other length throws.
         if (data.length != reader.getPosition()) {
            throw new InvalidStateException("Incorrect length of 'hhea' table");
         }
      }
   }

   public final void setXMaxExtent(short value) {
      this.writeShort(16, value);
   }

   public final short getAscender() {
      return this.ascender;
   }

   public final void setDescender(short descender) {
      this.writeShort(6, descender);
      this.descender = descender;
   }

   /**
    * Offset 4 is the first byte after the 4-byte version; the descender follows at 6.
    */
   public final void setAscender(short ascender) {
      this.writeShort(4, ascender);
      this.ascender = ascender;
   }

   public final void setMinLeftSideBearing(short value) {
      this.writeShort(12, value);
   }

   public final void setAdvanceWidthMax(int value) {
      this.writeInt(10, value);
   }

   public final short getDescender() {
      return this.descender;
   }

   public final void setMinRightSideBearing(short value) {
      this.writeShort(14, value);
   }
}
