/*
 * Mutable holder for one measurement's byte data and its long-valued position, offset, length,
 * start, end, size and total. Every field is read and written only through plain accessors, with
 * no check that related values agree, such as start not exceeding end.
 */
package app.stream.codec;

public class MeasurementRecord {
   private long position;
   private byte[] data;
   private long offset;
   private long length;
   private long start;
   private long end;
   private long size;
   private long total;

   public byte[] getData() {
      return this.data;
   }

   public void setOffset(long offset) {
      this.offset = offset;
   }

   public void setTotal(long total) {
      this.total = total;
   }

   /**
    * Stores the caller's array by reference, so later writes to that array show through getData.
    */
   public void setData(byte[] data) {
      this.data = data;
   }

   public long getSize() {
      return this.size;
   }

   public void setPosition(long position) {
      this.position = position;
   }

   public long getOffset() {
      return this.offset;
   }

   public long getStart() {
      return this.start;
   }

   public void setEnd(long end) {
      this.end = end;
   }

   public long getEnd() {
      return this.end;
   }

   public long getTotal() {
      return this.total;
   }

   public void setLength(long length) {
      this.length = length;
   }

   public void setStart(long start) {
      this.start = start;
   }

   public void setSize(long size) {
      this.size = size;
   }

   /**
    * Returns every field to its default, zero for the longs and null for data, so one instance can
    * be reused for a new measurement. The array is dropped rather than cleared, so a caller still
    * holding it keeps its contents.
    */
   public void reset() {
      this.offset = 0L;
      this.data = null;
      this.length = 0L;
      this.total = 0L;
      this.end = 0L;
      this.size = 0L;
      this.position = 0L;
      this.start = 0L;
   }

   public long getPosition() {
      return this.position;
   }

   public long getLength() {
      return this.length;
   }
}
