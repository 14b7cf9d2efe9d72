/*
 * Record of type 524. On playback it hands its inherited bounds value to the renderer's selectPen,
 * then runs the base playback; getTarget exposes the same value.
 */
package font.table.ops;

import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import pdf.fonts.support.FontConstants;

public final class SelectPenRecord extends RangeRecordOp {

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.setWindowExtent( this.bounds );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   /**
    * Returns the same bounds object that playOn passes to selectPen.
    */
   public final FontConstants getTarget() {
      return this.bounds;
   }

   @Override
   public final int getType() {
      return 524;
   }
}
