/*
 * Record of type 1791 wrapping a WmfRegion. read creates a fresh region and parses it from the
 * buffer. Writing and sizing delegate to the region, and playing adds it to the renderer's object table before
 * the base playback. After the empty constructor, wrapped stays null until read runs.
 */
package imaging.resource.blocks;

import app.codec.fields.AbstractValue;
import app.codec3.WmfRegion;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

public final class WrappedRecord extends AbstractValue {
   private WmfRegion wrapped;

   public WrappedRecord() {
   }

   public WrappedRecord(WmfRegion wrapped) {
      this.wrapped = wrapped;
   }

   @Override
   public final int write(byte[] buffer, int offset) {
      return this.wrapped.writeWmfRegion(buffer, offset);
   }

   @Override
   public final void playOn(GraphicsRenderer renderer, Metafile metafile, int index) throws MappingException {
      renderer.addObject(this.wrapped);
      super.playOn(renderer, metafile, index);
   }

   @Override
   public final int getDataSize() {
      return this.wrapped.getRegionSize();
   }

   @Override
   public final void read(byte[] buffer, int offset, int length) throws MappingException, IOException {
      this.wrapped = new WmfRegion();
      // Only the offset is passed; the region decides how many bytes to consume and length is
      // ignored.
      this.wrapped.readWmfRegion(buffer, offset);
   }

   @Override
   public final int getType() {
      return 1791;
   }
}
