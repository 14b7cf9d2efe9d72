/*
 * A character stream for the CSS scanner, on ANTLR 3's CharStream, that also gives the line and
 * the column of its next character.
 */
package font.face;

import org.antlr.runtime.CharStream;

public interface SimpleSource extends FontSource, CharStream
{
   /** Return the line of the next character. */
   public int getLength();

   /** Return the column of the next character. */
   public int getAscent();
}
