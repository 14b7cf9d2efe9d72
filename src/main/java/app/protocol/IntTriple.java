/*
 * Holds three int values that are set once by the constructor and exposed only through getters,
 * with no way to change them.
 */
package app.protocol;

public class IntTriple {
   private int first;
   private int second;
   private int third;

   public IntTriple(int first, int second, int third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public int getThird() {
      return this.third;
   }

   public int getFirst() {
      return this.first;
   }

   public int getSecond() {
      return this.second;
   }
}
