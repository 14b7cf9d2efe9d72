/*
 * Record type 30 reads a rectangle through FontSet into LOCK and then builds a normalized copy in
 * clip with non-negative width and height. Play passes that copy to the canvas's clipRect with
 * mode 1, so read must run before play.
 */
package graphics.vector.io.metafile.format.core.clip;

import graphics.vector.io.metafile.format.core.base.FontSet;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

import java.awt.Rectangle;
import java.io.IOException;

public final class ClipRectTag extends FontSet {
   // LOCK normalized to a non-negative width and height
   private Rectangle clip;
   @Override
   public final int getTypeCode() {
      return 30;
   }
   @Override
   public final void read(byte[] data, int offset, int length)
           throws MappingException, IOException {
      super.read(data, offset, length);

      // For example, x=10 and width=-4 become x=6 and width=4, which covers the same span.
      if (LOCK.width < 0) {
         clip = new Rectangle(LOCK);
         clip.x += clip.width;
         clip.width = -clip.width;
      }
      if (LOCK.height < 0) {
         // If the width was already flipped, this reuses that copy so both fixes land on one
         // rectangle.
         clip = (clip == null ? new Rectangle(LOCK) : clip);
         clip.y += clip.height;
         clip.height = -clip.height;
      }

      // When neither extent is negative, clip refers to LOCK itself rather than to a copy.
      clip = (clip == null ? LOCK : clip);
   }
   @Override
   protected final void play(LayerCanvas state, Metafile warn,
                             int callDepth)
           throws MappingException {
      state.clipRect(clip, 1);
   }
}
