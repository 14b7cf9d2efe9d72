/*
 * Record of type 1042 that stores two floats as hundredths in left and right, with top and bottom
 * fixed at 100, and plays all four through setBounds.
 */
package font.table.ops;

import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class FloatPairRecord extends RectRecord {

   public FloatPairRecord() {
      // nada
   }

   public FloatPairRecord( float a, float d ) {
      // Scaling truncates toward zero and wraps outside the short range, so 1.5 becomes 150 but
      // 400 becomes -25536.
      super( (short)( a * 100 ), (short)100, (short)( d * 100 ), (short)100 );
   }

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.scaleViewportExtent( this.left, this.top, this.right, this.bottom );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 1042;
   }
}
