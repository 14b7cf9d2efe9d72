/*
 * Record of type 30 with no payload, inherited from EmptyValue; its playback calls the renderer's
 * pushState and then the base playback.
 */
package font.table.ops;

import app.codec.fields.EmptyValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class EmptyRecord extends EmptyValue {

   @Override
   public final void playOn( GraphicsRenderer l, Metafile m, int frameIndex ) throws MappingException {
      l.pushState();

      // Allow others to do their thing
      super.playOn( l, m, frameIndex );
   }

   @Override
   public final int getType() {
      return 30;
   }
}
