/*
 * A stream of scanner tokens: the token i places ahead as a face.
 */
package font.face;

public interface IndexedFace extends FontSource
{
   /** Return the token i places ahead (1 is the next one). */
   public AnnotationPredicate getFace( final int i);

   /** Return the text of the tokens from index start to index stop. */
   public String toString( final int start, final int stop);
}
