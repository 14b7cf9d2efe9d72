/*
 * Record type 75 holds an optional WmfRegion child and an int kept in the length field. The layout
 * is the region's byte size, then that int, then the region bytes, so getDataSize, write and load must
 * agree on the 8-byte header.
 */
package graphics.vector.io.metafile.format.core.clip;

import app.drawing.records.BaseRecord;
import app.colormap.ByteCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.codec3.WmfRegion;
import app.render.state.LayerCanvas;

import java.io.IOException;

public final class NestedTag extends BaseRecord {
   private int length;

   private WmfRegion child;

   @Override
   public final int getType() {
      return 75;
   }
   @Override
   protected final int getDataSize() {
      // The 8 bytes are the two header ints; without a child the record is just those 8.
      return (child != null ? child.getByteSize() : 0)+8;
   }

   @Override
   public final int write(byte[] data, int offset) {
      ByteCodec.writeInt(data, offset,
              (child != null ? child.getByteSize() : 0)); offset+=4;
      ByteCodec.writeInt(data, offset, length); offset+=4;
      // Returns the offset just past the last byte written.
      return (child != null ? child.writeRegion(data, offset) : offset);
   }
   @Override
   public final void load(byte[] data, int offset, int length)
           throws MappingException, IOException {
      // skip the stored region size
      offset+=4;
      this.length = ByteCodec.readInt(data, offset); offset+=4;
      // The parameter length, not the field, bounds this check. With offset 0 and length 8 the
      // header ends at 8, no bytes remain, and child becomes null.
      if (8 < length) {
         (child = new WmfRegion()).readRegion(data, offset);
      } else { child = null; }
   }
   @Override
   protected final void play(LayerCanvas state, Metafile warn,
                             int callDepth)
           throws MappingException {
      state.combineClip(child, length);
   }
}
