/*
 * Wraps an ImagePattern as an AWT Composite, keeping it in a field set once by the constructor.
 */
package app.css.composite;

import app.drawing.ImagePattern;
import java.awt.Composite;

public class CompositeWrapper implements Composite {
   private ImagePattern adapter;
   public CompositeWrapper(ImagePattern adapter) {
      this.adapter = adapter;
   }
}
