/*
 * Read-only contract for any object that supplies two float values, a first and a second.
 */
package xmp.math;

public interface FloatPair {

   /**
    * Returns the first value.
    */
   public float getFirstValue();

   /**
    * Returns the second value.
    */
   public float getSecondValue();
}
