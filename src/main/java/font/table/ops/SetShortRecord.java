/*
 * Record of type 260 whose single short, set by the constructor or by read, is passed to the
 * renderer's setShort during playback before the base playback runs.
 */
package font.table.ops;

import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class SetShortRecord extends SingleShortRecord {

   /**
    * Leaves value at 0 until read fills it.
    */
   public SetShortRecord() {
      // nada
   }

   public SetShortRecord( short value ) {
      this.value = value;
   }

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.setDrawMode( this.value );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 260;
   }
}
