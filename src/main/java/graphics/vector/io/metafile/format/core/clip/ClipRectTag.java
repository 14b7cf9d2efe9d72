/*
 * Record type 30 reads a rectangle through BoundsRecord into bounds and then builds a normalized copy in
 * clip with non-negative width and height. Play passes that copy to the canvas's combineClipTransformed with
 * mode 1, so load must run before play.
 */
package graphics.vector.io.metafile.format.core.clip;

import app.drawing.records.BoundsRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

import java.awt.Rectangle;
import java.io.IOException;

public final class ClipRectTag extends BoundsRecord {
   // bounds normalized to a non-negative width and height
   private Rectangle clip;
   @Override
   public final int getType() {
      return 30;
   }
   @Override
   public final void load(byte[] data, int offset, int length)
           throws MappingException, IOException {
      super.load(data, offset, length);

      // For example, x=10 and width=-4 become x=6 and width=4, which covers the same span.
      if (bounds.width < 0) {
         clip = new Rectangle(bounds);
         clip.x += clip.width;
         clip.width = -clip.width;
      }
      if (bounds.height < 0) {
         // If the width was already flipped, this reuses that copy so both fixes land on one
         // rectangle.
         clip = (clip == null ? new Rectangle(bounds) : clip);
         clip.y += clip.height;
         clip.height = -clip.height;
      }

      // When neither extent is negative, clip refers to bounds itself rather than to a copy.
      clip = (clip == null ? bounds : clip);
   }
   @Override
   protected final void play(LayerCanvas state, Metafile warn,
                             int callDepth)
           throws MappingException {
      state.combineClipTransformed(clip, 1);
   }
}
