/*
 * Record of type 527 that, on playback, passes its inherited point's x and y separately to the
 * renderer's movePoint and then runs the base playback.
 */
package font.table.ops;

import app.codec.fields.PointValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class PointRecordB extends PointValue {

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.offsetWindowOrigin( this.point.x, this.point.y );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 527;
   }
}
