/*
 * Captures a Color for an AWT Composite by storing only its packed ARGB integer.
 */
package app.css.composite;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public final class ColorComposite implements Composite {
   private int rgb;
   public ColorComposite(Color color) {
      this.rgb = color.getRGB();
   }

   /** Every pixel the pen touches takes the stored colour, whatever pen and destination hold. */
   @Override
   public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
      final int color = this.rgb;
      return new CompositeAdapter.PixelContext(srcColorModel, dstColorModel, (pen, dest) -> color);
   }
}
