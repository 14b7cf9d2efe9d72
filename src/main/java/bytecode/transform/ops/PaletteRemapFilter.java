package bytecode.transform.ops;

import app.audio.decoder.PairCodec;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.PaintPair;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class PaletteRemapFilter extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
      PaintPair paintPair = new PaintPair(nodes[0]);
      paintPair.applyFillTo(RectCodec.readRect(reader));
      paintPair.applyStrokeTo(PairCodec.readPair(reader));
      nodes[0] = paintPair;
      return true;
   }

   @Override
   public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {
      PaintPair paintPair = TypeUtil.cast(baseNode, PaintPair.class);
      RectCodec.writeRect(binaryWriter, paintPair.getFillPaint());
      PairCodec.writePair(binaryWriter, paintPair.getStrokePaint());
   }
}
