/*
 * Record type 29 hands the rectangle read by FontSet straight to clipRect with mode 4. Unlike type
 * 30, it does not normalize negative extents first.
 */
package graphics.vector.io.metafile.format.core.clip;

import graphics.vector.io.metafile.format.core.base.FontSet;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class BoundsTag extends FontSet {
   @Override
   public final int getTypeCode() {
      return 29;
   }
   @Override
   protected final void play(LayerCanvas state, Metafile warn,
                             int callDepth)
           throws MappingException {
      state.clipRect(LOCK, 4);
   }
}
