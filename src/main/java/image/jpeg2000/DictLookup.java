/*
 * Reader state that RangeDecoder keeps in state[0]: the data, the start and end of the byte range,
 * the read position, a 16-bit value window and the count of bits still unread in its low byte.
 * Every member is a plain accessor; RangeDecoder.init sets them all.
 */
package image.jpeg2000;

public class DictLookup {
   private byte[] data;
   private int start;
   private int end;
   private int position;
   private int value;
   private int bitCount;

   public byte[] getData() {
      return this.data;
   }

   public void setData(byte[] data) {
      this.data = data;
   }

   public int getStart() {
      return this.start;
   }

   public void setStart(int start) {
      this.start = start;
   }

   public int getEnd() {
      return this.end;
   }

   public void setEnd(int end) {
      this.end = end;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public int getValue() {
      return this.value;
   }

   public void setValue(int value) {
      this.value = value;
   }

   public int getBitCount() {
      return this.bitCount;
   }

   public void setBitCount(int bitCount) {
      this.bitCount = bitCount;
   }
}
