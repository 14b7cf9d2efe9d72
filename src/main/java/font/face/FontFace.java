/*
 * A token of the CSS scanner as the tree nodes hold it: its text beside the face values.
 */
package font.face;

public interface FontFace extends AnnotationPredicate
{
   /** Return the text of the token. */
   public String getText();
}
