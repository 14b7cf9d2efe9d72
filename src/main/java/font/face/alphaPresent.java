/*
 * A character stream over a string, read by the CSS scanner; ANTLR 3's ANTLRStringStream does
 * the reading.
 */
package font.face;

import org.antlr.runtime.ANTLRStringStream;

public class alphaPresent extends ANTLRStringStream implements SimpleSource
{
   public alphaPresent( final String text)
   {
      super( text);
   }

   @Override
   public int getId()
   {
      return index();
   }

   @Override
   public int getFlagAt( final int i)
   {
      return LA( i);
   }

   @Override
   public int getLength()
   {
      return getLine();
   }

   @Override
   public int getAscent()
   {
      return getCharPositionInLine();
   }
}
