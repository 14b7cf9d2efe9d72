/*
 * Record type 67 inherits reading from ColorCommand. When played, it passes the mode held in
 * value to the canvas's applyClipPath.
 */
package graphics.vector.io.metafile.format.core.clip;

import codec.records.ColorCommand;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class ExtraTag extends ColorCommand {
   @Override
   public final int getType() {
      return 67;
   }
   @Override
   protected final void play(LayerCanvas state, Metafile warn,
                             int callDepth)
           throws MappingException {
      state.applyClipPath(value);
   }
}
