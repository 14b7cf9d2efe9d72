/*
 * Reads a ShapeNode record made of an int width, a header, one skipped int, a height and then
 * height bytes that are skipped. applyStep writes nothing and sets the counter to 2, so none of
 * these fields reach the output.
 */
package bytecode.transform.ops;

import app.audio.decoder.HeaderReader;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.ShapeNode;

public class LoopCountHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      ShapeNode shape = new ShapeNode(nodes[0]);
      shape.setWidth10(reader.readInt32());
      shape.setShape(HeaderReader.readHeader(reader));
      // the int is read but not kept
      reader.readInt32();
      shape.setHeight(reader.readInt32());
      // A height of 5 consumes 5 more bytes, while a height of zero or less consumes none.
      if (shape.getHeight() > 0) {
         // the trailing bytes are consumed without being stored
         reader.readBytes(shape.getHeight());
      }
      nodes[0] = shape;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      counter.count = 2;
   }
}
