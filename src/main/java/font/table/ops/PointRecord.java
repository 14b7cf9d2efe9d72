/*
 * Record of type 529. Its point is set through the x, y constructor or left to PointValue, and on
 * playback x and y go separately to the renderer's setPoint before the base playback runs.
 */
package font.table.ops;

import app.codec.fields.PointValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class PointRecord extends PointValue {

   public PointRecord() {
      // nada
   }

   public PointRecord( int x, int y ) {
      super( x, y );
   }

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.offsetViewportOrigin( this.point.x, this.point.y );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 529;
   }
}
