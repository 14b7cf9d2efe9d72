/*
 * Round-trips a ResourceHolder through a single rectangle. read copies a decoded rectangle into a
 * new holder that replaces tables[0], and write emits the holder's graphics state with the same
 * codec.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.ResourceHolder;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.audio.decoder.RectCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ValueHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      ResourceHolder holder = new ResourceHolder(tables[0]);
      // Nothing else is read, so the record ends right after this rectangle.
      holder.copyStateTo(RectCodec.readRect(reader));
      tables[0] = holder;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      RectCodec.writeRect(writer, TypeUtil.find(table, ResourceHolder.class).getGraphicsState());
   }
}
