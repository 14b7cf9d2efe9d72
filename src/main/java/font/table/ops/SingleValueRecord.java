/*
 * Record of type 523 whose inherited point is passed whole to the renderer's setSinglePoint on
 * playback, after which the base playback runs.
 */
package font.table.ops;

import app.codec.fields.PointValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class SingleValueRecord extends PointValue {

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.setWindowOrigin( this.point );

      // Allow others to do their thing
   super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 523;
   }
}
