/*
 * Record of type 526 whose inherited bounds value is handed to the renderer's setColorRef on
 * playback, after which the base playback runs.
 */
package font.table.ops;

import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class ColorRefRecord extends RangeRecordOp {

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.setViewportExtent( this.bounds );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 526;
   }
}
