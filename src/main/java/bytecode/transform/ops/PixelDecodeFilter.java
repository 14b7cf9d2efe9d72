package bytecode.transform.ops;

import java.util.Arrays;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.IntRangeNode;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class PixelDecodeFilter extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
      IntRangeNode rangeNode = new IntRangeNode(nodes[0]);

      rangeNode.setMin(reader.readInt32());
      rangeNode.setStep(reader.readInt32());
      rangeNode.setMax(reader.readInt32());

      int limit = rangeNode.getMax();
      if (limit < 0) {
         return false;
      }
      // the array grows as entries are read, so its size follows the data actually present
      int[] values = new int[Math.min(limit, 4096)];

      for (int i = 0; i < limit; ++i) {
         if (i == values.length) {
            values = Arrays.copyOf(values, (int) Math.min((long) limit, values.length * 2L));
         }
         reader.readByte(); // skip leading byte
         int blue = reader.readByte() & 0xFF;
         int green = reader.readByte() & 0xFF;
         int red = reader.readByte() & 0xFF;
         // opaque ARGB colour
         values[i] = blue | (green << 8) | (red << 16) | 0xFF000000;
      }
      rangeNode.setValues(values);
      nodes[0] = rangeNode;
      return true;
   }

   @Override
   public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {
      counter.count = 2;
   }
}
