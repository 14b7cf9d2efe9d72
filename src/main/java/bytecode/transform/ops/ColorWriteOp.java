/*
 * Round-trips a ValueHolder through a single rectangle. read pipes a decoded rectangle into a new
 * holder that replaces tables[0], and write emits the holder's rectangle with the same codec.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.ValueHolder;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.audio.decoder.RectCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ColorWriteOp extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      ValueHolder holder = new ValueHolder(tables[0]);
      holder.pipeTo(RectCodec.readRect(reader));
      tables[0] = holder;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      RectCodec.writeRect(writer, TypeUtil.find(table, ValueHolder.class).getHolder());
   }
}
