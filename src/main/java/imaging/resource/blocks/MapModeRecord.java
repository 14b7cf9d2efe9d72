/*
 * Record of type 300 holding a short value. When played, it converts that value through the
 * renderer's toMapMode, sets the result as the map mode, then runs the base playback.
 */
package imaging.resource.blocks;

import app.codec.fields.ShortValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class MapModeRecord extends ShortValue {
   @Override
   public final void playOn(GraphicsRenderer renderer, Metafile metafile, int index) throws MappingException {
      renderer.setMapMode(renderer.toMapMode(this.value));
      super.playOn(renderer, metafile, index);
   }

   @Override
   public final int getType() {
      return 300;
   }
}
