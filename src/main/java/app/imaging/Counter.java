/*
 * Holds one public mutable integer count that starts at zero.
 */
package app.imaging;

public class Counter {
   public int count = 0;
}
