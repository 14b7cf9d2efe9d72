/*
 * Record type 26 uses the rectangle decoded by RectCommand only for its x and y, which become the
 * canvas's current position when played.
 */
package graphics.vector.io.metafile.format.core.clip;

import graphics.vector.io.metafile.format.core.base.RectCommand;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class PositionTag extends RectCommand {
   @Override
   public final int getTypeCode() {
      return 26;
   }
   @Override
   protected final void play(LayerCanvas state, Metafile warn,
                             int callDepth) throws MappingException {
      state.setPosition(LOCK.x, LOCK.y);
   }
}
