package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.BufferHolder;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class ScaleFilter extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
      BufferHolder bufferHolder = new BufferHolder(nodes[0]);
      bufferHolder.pipeTo(PairArrays.readPair(reader));
      nodes[0] = bufferHolder;
      return true;
   }

   @Override
   public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {
      PairArrays.writePair(binaryWriter, TypeUtil.cast(baseNode, BufferHolder.class).getBuffer());
   }
}
