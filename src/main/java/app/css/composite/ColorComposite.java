/*
 * Captures a Color for an AWT Composite by storing only its packed ARGB integer.
 */
package app.css.composite;

import java.awt.Color;
import java.awt.Composite;

public final class ColorComposite implements Composite {
   private int rgb;
   public ColorComposite(Color color) {
      this.rgb = color.getRGB();
   }
}
