/*
 * Wraps an ImagePattern as an AWT Composite, keeping it in a field set once by the constructor.
 * Drawing through it blends the image over what is already there with the record's constant
 * alpha, and with the image's own alpha where it has one.
 */
package app.css.composite;

import app.drawing.ImagePattern;
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public class CompositeWrapper implements Composite {
   private ImagePattern adapter;
   public CompositeWrapper(ImagePattern adapter) {
      this.adapter = adapter;
   }

   @Override
   public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
      float alpha = this.adapter.getConstantAlpha() / 255f;
      return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha).createContext(srcColorModel, dstColorModel, hints);
   }
}
