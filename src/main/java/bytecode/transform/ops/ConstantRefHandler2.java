/*
 * Turns slot 0 into a SlotBinding holding an int and a color array, and writes those two values
 * back in the same order. applyStep accepts any TableDirectory.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.SlotBinding;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.ColorArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ConstantRefHandler2 extends PreviewStepBase {
   @Override
   public boolean readBlock(TableDirectory[] constantTable, BinaryReader imageStream, ResizeState resizeState) {
      SlotBinding xxx = new SlotBinding(constantTable[0]);
      xxx.setIndex(imageStream.readInt32());
      xxx.setTarget(ColorArrayCodec.read(imageStream));
      constantTable[0] = xxx;
      return true;
   }

   @Override
   public void applyStep(TableDirectory obj, BinaryWriter imageStream, Counter cp) {
      // A node of another type is wrapped instead of cast, so it does not throw here; its values
      // come from whatever the SlotBinding constructor takes from it.
      SlotBinding xxx = obj instanceof SlotBinding ? (SlotBinding) obj : new SlotBinding(obj);
      imageStream.writeInt(xxx.getIndex());
      ColorArrayCodec.write(imageStream, xxx.getTarget());
   }
}
