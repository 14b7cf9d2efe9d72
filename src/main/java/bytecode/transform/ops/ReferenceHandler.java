/*
 * Round-trips a PointNode as one rectangle in RectCodec's encoding, applied as the node's position
 * on read and written back from getPosition on write.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.PointNode;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.audio.decoder.RectCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ReferenceHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      // Wrapping tables[0] and storing the result back lets the caller pick up the decoded node
      // from the same array slot.
      PointNode point = new PointNode(tables[0]);
      point.applyPositionTo(RectCodec.readRect(reader));
      tables[0] = point;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      RectCodec.writeRect(writer, TypeUtil.find(table, PointNode.class).getPosition());
   }
}
