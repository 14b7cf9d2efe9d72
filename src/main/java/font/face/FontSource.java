/*
 * A stream of symbols read by the CSS scanner and parser: the position of the next symbol and
 * a look at the symbol i places ahead.
 */
package font.face;

public interface FontSource
{
   /** Return the index of the next symbol. */
   public int getId();

   /** Return the symbol i places ahead (1 is the next one). */
   public int getFlagAt( final int i);
}
