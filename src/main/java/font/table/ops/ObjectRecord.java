/*
 * Record of type 525 that hands its inherited point, as one object, to the renderer's selectObject
 * on playback and then lets the base playback run.
 */
package font.table.ops;

import app.codec.fields.PointValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class ObjectRecord extends PointValue {

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.setViewportOrigin( this.point );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 525;
   }
}
