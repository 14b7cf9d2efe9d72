/*
 * A token of the CSS scanner, on ANTLR 3's CommonToken: its type, channel, text, line, column and
 * the first and last character it covers in its input. The face values read the same fields:
 * name is the text, descent the type, length the line, ascent the column, size the channel and
 * index the token's number in its stream.
 */
package font.face;

import org.antlr.runtime.CommonToken;

public class FallbackFace extends CommonToken implements FontFace
{
   /** The index of the first character of the token in its input. */
   protected int startIndex;
   /** The index of the last character of the token in its input. */
   protected int stopIndex;

   public FallbackFace( final int type)
   {
      super( type);
   }

   public FallbackFace( final int type, final String text)
   {
      super( type, text);
   }

   public FallbackFace( final SimpleSource input, final int type, final int channel, final int start, final int stop)
   {
      super( input, type, channel, start, stop);
      startIndex = start;
      stopIndex = stop;
   }

   /** Return the token's text as the scanner read it, escapes included. */
   public String getRawValue()
   {
      return getText();
   }

   @Override
   public String getText()
   {
      if (text == null && input != null && startIndex <= stopIndex && stopIndex < input.size())
         return input.substring( startIndex, stopIndex);
      return super.getText();
   }

   @Override
   public int getStartIndex()
   {
      return startIndex;
   }

   @Override
   public void setStartIndex( final int start)
   {
      super.setStartIndex( start);
      startIndex = start;
   }

   @Override
   public int getStopIndex()
   {
      return stopIndex;
   }

   @Override
   public void setStopIndex( final int stop)
   {
      super.setStopIndex( stop);
      stopIndex = stop;
   }

   @Override
   public void setName( final String val)
   {
      setText( val);
   }

   @Override
   public String getName()
   {
      return getText();
   }

   @Override
   public int getAscent()
   {
      return getCharPositionInLine();
   }

   @Override
   public void setLimit( final int val)
   {
      setCharPositionInLine( val);
   }

   @Override
   public int getSize()
   {
      return getChannel();
   }

   @Override
   public void setFlags( final int val)
   {
      setChannel( val);
   }

   @Override
   public int getIndex()
   {
      return getTokenIndex();
   }

   @Override
   public void setWeight( final int val)
   {
      setType( val);
   }

   @Override
   public int getDescent()
   {
      return getType();
   }

   @Override
   public void setStyle( final int val)
   {
      setLine( val);
   }

   @Override
   public int getLength()
   {
      return getLine();
   }
}
