/*
 * Presents an object of the nested marker interface Target2 as an AWT Composite, held in a final
 * field.
 */
package app.css.composite;

import java.awt.Composite;

public final class CompositeAdapter implements Composite {
   public interface Target2 {
   }
   private final Target2 target;

   public CompositeAdapter(Target2 target) {
      this.target = target;
   }
}
