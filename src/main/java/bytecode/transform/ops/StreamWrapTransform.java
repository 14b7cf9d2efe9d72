/*
 * Handles a record with no body: reading consumes no bytes and only puts a new ZeroSlot in place
 * of tables[0], and writing emits nothing.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.ZeroSlot;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class StreamWrapTransform extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      tables[0] = new ZeroSlot(tables[0]);
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
   }
}
