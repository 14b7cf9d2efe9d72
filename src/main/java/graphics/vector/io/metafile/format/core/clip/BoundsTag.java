/*
 * Record type 29 hands the rectangle read by BoundsRecord straight to combineClipTransformed with mode 4. Unlike type
 * 30, it does not normalize negative extents first.
 */
package graphics.vector.io.metafile.format.core.clip;

import app.drawing.records.BoundsRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class BoundsTag extends BoundsRecord {
   @Override
   public final int getType() {
      return 29;
   }
   @Override
   protected final void play(LayerCanvas state, Metafile warn,
                             int callDepth)
           throws MappingException {
      state.combineClipTransformed(bounds, 4);
   }
}
