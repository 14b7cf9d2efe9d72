/*
 * Record of type 1045. On playback it passes its inherited rectangle to the renderer's selectClip
 * with the fixed second argument 4, then lets the base playback run.
 */
package font.table.ops;

import app.codec.fields.RectangleValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class SelectClipRecord extends RectangleValue {

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.combineClip( this.rectangle, 4 );

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 1045;
   }
}
