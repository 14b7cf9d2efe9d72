/*
 * Holds two int values that are fixed at construction and exposed only through getters.
 */
package app.protocol;

public class IntPair {
   private int first;
   private int second;

   public IntPair(int first, int second) {
      this.first = first;
      this.second = second;
   }

   public int getFirst() {
      return this.first;
   }

   public int getSecond() {
      return this.second;
   }
}
