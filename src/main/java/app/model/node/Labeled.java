/*
 * Contract for items with a settable string label and a short type code.
 */
package app.model.node;

public interface Labeled {
   void setLabel(String label);

   short getType();

   String getLabel();
}
