/*
 * Holds two int values and four short values that the constructor sets once; the getters return
 * them unchanged, and nothing modifies them afterwards.
 */
package app.protocol;

public class MixedHeader {
   private int first;
   private int second;
   private short third;
   private short fourth;
   private short fifth;
   private short sixth;

   /**
    * Arguments map to the fields by position, and the last four are declared short, so callers
    * must narrow larger values themselves.
    */
   public MixedHeader(int first, int second, short third, short fourth, short fifth, short sixth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
   }

   public short getThird() {
      return this.third;
   }

   public int getFirst() {
      return this.first;
   }

   public int getSecond() {
      return this.second;
   }

   public short getFifth() {
      return this.fifth;
   }

   public short getFourth() {
      return this.fourth;
   }

   public short getSixth() {
      return this.sixth;
   }
}
