/*
 * Record of type 258 whose single short, set by the constructor or by read, goes to the renderer's
 * shortOp during playback, followed by the base playback.
 */
package font.table.ops;

import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class ShortOpRecord extends SingleShortRecord {

   /**
    * Leaves value at 0 until read fills it.
    */
   public ShortOpRecord() {
      // nada
   }

   public ShortOpRecord( short value ) {
      this.value = value;
   }

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.setBackgroundMode( this.value );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 258;
   }
}
