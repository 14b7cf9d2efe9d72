package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ArrayHolder;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class BoundsFilter extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
      ArrayHolder arrayHolder = new ArrayHolder(nodes[0]);

      arrayHolder.pipeTo(RectCodec.readRect(reader));

      int size = reader.readInt32();
      arrayHolder.setItems(PairArrays.readPairs(size, reader));

      nodes[0] = arrayHolder;

      return true;
   }

   @Override
   public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {
      ArrayHolder arrayHolder = TypeUtil.cast(baseNode, ArrayHolder.class);
      RectCodec.writeRect(binaryWriter, arrayHolder.getBuffer());

      binaryWriter.writeInt(arrayHolder.getItems().length);

      PairArrays.writePairs(binaryWriter, arrayHolder.getItems());
   }
}
