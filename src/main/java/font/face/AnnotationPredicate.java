/*
 * Declares the face contract that FallbackFont reads: a name, weight, style, flags and limit that
 * can be set, and ascent, descent, length, size and index that can be read.
 */
package font.face;

/**
 * Of these members, the shown code reads only getLength, getAscent and getDescent.
 */
public interface AnnotationPredicate
{
   /** Set the name of the face. */
   public void setName( final String val);

   /** Return the ascent. */
   public int getAscent();

   /** Set the limit. */
   public void setLimit( final int val);

   /** Return the size. */
   public int getSize();

   /** Return the name of the face. */
   public String getName();

   /** Return the index. */
   public int getIndex();

   /** Set the weight of the face. */
   public void setWeight( final int val);

   /** Set the style of the face. */
   public void setStyle( final int val);

   /** Set the flags of the face. */
   public void setFlags( final int val);

   /** Return the descent. */
   public int getDescent();

   /** Return the length of the face. */
   public int getLength();
}
