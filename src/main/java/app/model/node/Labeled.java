/*
 * Contract for items with a settable string label and a short code.
 */
package app.model.node;

public interface Labeled {
   void setLabel(String label);

   short getCode2();

   String getLabel();
}
