/*
 * A validity flag, false by default, paired with an int code starting at zero.
 */
package codec.table;

final class Validity {
   public boolean valid = false;
   public int code = 0;
}
