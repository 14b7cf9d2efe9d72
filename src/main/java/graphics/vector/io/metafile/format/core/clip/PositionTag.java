/*
 * Record type 26 uses the point decoded by RectCommand as the x and y by which the canvas's clip
 * is offset when played.
 */
package graphics.vector.io.metafile.format.core.clip;

import app.drawing.records.RectCommand;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class PositionTag extends RectCommand {
   @Override
   public final int getType() {
      return 26;
   }
   @Override
   protected final void play(LayerCanvas state, Metafile warn,
                             int callDepth) throws MappingException {
      state.offsetClip(point.x, point.y);
   }
}
