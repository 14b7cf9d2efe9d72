/*
 * Gives subclasses a public copy() built on Object.clone, so the field-by-field copy keeps the
 * runtime class.
 */
package app.render.emf;

/**
 * Base type for objects that can create a shallow copy through the public copy()
 * contract.
 */
public class Duplicable implements Cloneable {
   private Object cloneObject() {
      try {
         return clone();
      } catch (CloneNotSupportedException ex) {
         // The checked clone exception is rethrown unchecked so that copy() declares none.
         throw new IllegalStateException(ex);
      }
   }
   public Duplicable copy() {
      return (Duplicable)cloneObject();
   }

   @Override
   protected Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
