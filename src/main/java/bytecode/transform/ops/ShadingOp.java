/*
 * Round-trips a TextureSlot through the 24-byte block that MetricsCodec reads and writes. read
 * stores the decoded block in a new slot that replaces tables[0], and write emits it back.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.TextureSlot;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.wire.codec.MetricsCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ShadingOp extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      TextureSlot slot = new TextureSlot(tables[0]);
      slot.setTexture(MetricsCodec.read(reader));
      tables[0] = slot;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      MetricsCodec.write(writer, TypeUtil.find(table, TextureSlot.class).getTexture());
   }
}
