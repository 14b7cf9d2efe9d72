/*
 * Record of type 295 holding one short, written and read as 2 bytes; on playback the short goes to
 * the renderer's setShortValue before the base playback runs.
 */
package font.table.ops;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.io.IOException;

public final class ShortValueRecord extends AbstractValue {

   /**
    * Stays 0 until read fills it, since no constructor sets it.
    */
   private short value;

   @Override
   public final int write( byte[] dst, int n ) {
      ByteCodec.writeShort( dst, n, this.value );
      // Returns the offset just past the two bytes written; for n = 4 the result is 6.
      return n + 2;
   }

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.restoreState( this.value );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getDataSize() {
      return 2;
   }

   @Override
   public final void read( byte[] buf, int length, int offset ) throws MappingException, IOException {
      this.value = ByteCodec.readShort( buf, length );
   }

   @Override
   public final int getType() {
      return 295;
   }
}
