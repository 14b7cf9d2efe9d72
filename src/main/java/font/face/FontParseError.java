/*
 * The stream of tokens that the CSS scanner hands to the parser, on ANTLR 3's CommonTokenStream.
 */
package font.face;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.TokenSource;

public class FontParseError extends CommonTokenStream implements IndexedFace
{
   public FontParseError( final TokenSource scanner)
   {
      super( scanner);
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
   public AnnotationPredicate getFace( final int i)
   {
      return (AnnotationPredicate) LT( i);
   }
}
