/*
 * Base for records made of two 16-bit offsets followed by a DIB bitmap; subclasses only supply the
 * type. read parses the offsets and then the bitmap header, and write writes them back in the
 * same order. Playing installs a texture brush from the bitmap image. The offsets are only stored
 * and written back, never used in playback.
 */
package imaging.resource.blocks;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import app.image.bmp.BmpImage;
import app.image.bmp.ImageTexturePaint;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

public abstract class PairedRecord extends AbstractValue {
   private BmpImage body;
   private short offsetX;
   private short offsetY;

   /**
    * Package-private, so only subclasses in this package can exist.
    */
   PairedRecord() {
   }

   @Override
   public int write(byte[] buffer, int offset) {
      ByteCodec.writeShort(buffer, offset, this.offsetX);
      offset += 2;
      ByteCodec.writeShort(buffer, offset, this.offsetY);
      // The +2 steps past offsetY; the returned position is whatever the bitmap copy reports.
      return this.body.copyTo(buffer, offset + 2);
   }

   @Override
   public void playOn(GraphicsRenderer renderer, Metafile metafile, int index) throws MappingException {
      renderer.setBrush(new ImageTexturePaint(this.body.getImage()));
      super.playOn(renderer, metafile, index);
   }

   @Override
   public int getDataSize() {
      // Four bytes for the two offsets plus the bitmap data.
      return 4 + this.body.getDataLength();
   }

   @Override
   public void read(byte[] buffer, int offset, int length) throws MappingException, IOException {
      this.offsetX = ByteCodec.readShort(buffer, offset);
      offset += 2;
      this.offsetY = ByteCodec.readShort(buffer, offset);
      offset += 2;
      this.body = new BmpImage();
      this.body.readDibHeader(buffer, offset, length - 4, false);
   }
}
