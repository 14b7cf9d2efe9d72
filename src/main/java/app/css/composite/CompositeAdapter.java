/*
 * Presents an object of the nested marker interface Target2 as an AWT Composite, held in a final
 * field.
 */
package app.css.composite;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class CompositeAdapter implements Composite {
   public interface Target2 {
      /**
       * Combines the pen's packed RGB with the destination's packed RGB; only the low 24 bits of
       * the result are used.
       */
      int apply(int pen, int dest);
   }
   private final Target2 target;

   public CompositeAdapter(Target2 target) {
      this.target = target;
   }

   @Override
   public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
      return new PixelContext(srcColorModel, dstColorModel, this.target);
   }

   /**
    * Applies one raster operation pixel by pixel. Where the pen is fully transparent the
    * destination stays; elsewhere the destination keeps its alpha and takes the operation's RGB.
    */
   static final class PixelContext implements CompositeContext {
      private final ColorModel srcModel;
      private final ColorModel dstModel;
      private final Target2 op;

      PixelContext(ColorModel srcModel, ColorModel dstModel, Target2 op) {
         this.srcModel = srcModel;
         this.dstModel = dstModel;
         this.op = op;
      }

      @Override
      public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
         int width = Math.min(src.getWidth(), dstIn.getWidth());
         int height = Math.min(src.getHeight(), dstIn.getHeight());
         Object srcPixel = null;
         Object dstPixel = null;
         for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
               srcPixel = src.getDataElements(x + src.getMinX(), y + src.getMinY(), srcPixel);
               dstPixel = dstIn.getDataElements(x + dstIn.getMinX(), y + dstIn.getMinY(), dstPixel);
               int pen = this.srcModel.getRGB(srcPixel);
               int dest = this.dstModel.getRGB(dstPixel);
               int result = (pen >>> 24) == 0 ? dest : (dest & 0xFF000000) | (this.op.apply(pen, dest) & 0xFFFFFF);
               dstOut.setDataElements(x + dstOut.getMinX(), y + dstOut.getMinY(), this.dstModel.getDataElements(result, null));
            }
         }
      }

      @Override
      public void dispose() {
      }
   }
}
