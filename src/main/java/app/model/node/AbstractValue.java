/*
 * Labeled item that also accepts a name through setName.
 */
package app.model.node;

public interface AbstractValue extends Labeled {
   void setName(String name);
}
