package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.AbstractRefHolder;
import app.node.TableDirectory;
import app.node.PlaceholderNode;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.wire.codec.RectCodec2;

public class ColorFilter extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
      AbstractRefHolder refHolder = new PlaceholderNode(nodes[0]);
      refHolder.setRef(RectCodec2.readRect(reader));
      nodes[0] = refHolder;
      return true;
   }

   @Override
   public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {
      RectCodec2.writeRect(binaryWriter, TypeUtil.cast(baseNode, PlaceholderNode.class).getRef());
   }
}
