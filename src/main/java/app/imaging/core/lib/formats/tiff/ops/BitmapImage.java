/*
 * Reads and writes one 32-bit integer as a preview step. apply wraps the first node in an IntSlot
 * filled from the reader, and write emits that slot's value, so write expects a node that apply
 * produced.
 */
package app.imaging.core.lib.formats.tiff.ops;

import app.node.IntSlot;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class BitmapImage extends PreviewStepBase {
   // Replaces the first node with an int slot holding the value read from the stream.
   @Override
   public boolean readBlock(TableDirectory[] si, BinaryReader ctx, ResizeState swp) {
      IntSlot fab = new IntSlot(si[0]);
      fab.setValue(ctx.readInt32());
      si[0] = fab;
      return true;
   }

   @Override
   public void applyStep(TableDirectory ele, BinaryWriter gatherer, Counter out) {
      // The node is cast to IntSlot before its value is written as a 32-bit int.
      gatherer.writeInt(TypeUtil.<IntSlot>cast(ele, IntSlot.class).getValue());
   }
}
