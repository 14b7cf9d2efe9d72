/*
 * Maps slot 0 to EdgeInsets from four ints: the first three are kept as left, right and top, and
 * the fourth is read and dropped. applyStep writes the three values followed by a literal 0, so
 * the record stays four ints long whatever was read.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.EdgeInsets;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ThreeIndexHandler extends PreviewStepBase {
   @Override
   public boolean readBlock(TableDirectory[] constantTable, BinaryReader imageStream, ResizeState resizeState) {
      EdgeInsets xxx = new EdgeInsets(constantTable[0]);
      xxx.setLeft(imageStream.readInt32());
      xxx.setRight(imageStream.readInt32());
      xxx.setTop(imageStream.readInt32());
      imageStream.readInt32();
      constantTable[0] = xxx;
      return true;
   }

   @Override
   public void applyStep(TableDirectory obj, BinaryWriter imageStream, Counter cp) {
      // A node of another type is wrapped in a new EdgeInsets instead of being cast.
      EdgeInsets xxx = obj instanceof EdgeInsets ? (EdgeInsets) obj : new EdgeInsets(obj);
      imageStream.writeInt(xxx.getLeft());
      imageStream.writeInt(xxx.getRight());
      imageStream.writeInt(xxx.getTop());
      imageStream.writeInt(0);
   }
}
