/*
 * Reads a PositionedState: a rectangle, the vertex count, the shape count and the mode, then the
 * vertices and the shapes. Each vertex is a 16-byte block consumed by PaddingCodec. Mode 2 shapes
 * are three ints, consumed by SimpleRecordCodec; the other modes use two ints, consumed by
 * SpacingCodec. Only the rectangle and the three counts are kept. Writing is not supported, so
 * the inherited applyStep marks the record as not written.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.codec2.SimpleRecordCodec;
import app.imaging.ResizeState;
import app.node.PositionedState;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.PaddingCodec;
import app.wire.codec.SpacingCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class GradientFillOp extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      PositionedState node = new PositionedState(tables[0]);
      node.copyStateTo(RectCodec.readRect(reader));
      node.setX(reader.readInt32());
      node.setY(reader.readInt32());
      node.setSize(reader.readInt32());
      // Each vertex takes 16 bytes and each shape at least 8, so counts the stream cannot hold
      // are refused.
      long available = reader.getBaseStream().getLength();
      if (node.getX() < 0 || node.getY() < 0 || node.getX() > available / 16 || node.getY() > available / 8) {
         return false;
      }
      for (int i = 0; i < node.getX(); i++) {
         PaddingCodec.read(reader);
      }
      for (int i = 0; i < node.getY(); i++) {
         if (node.getSize() == 2) {
            SimpleRecordCodec.read(reader);
         } else {
            SpacingCodec.read(reader);
         }
      }
      tables[0] = node;
      return true;
   }
}
