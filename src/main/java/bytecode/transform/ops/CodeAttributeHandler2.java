/*
 * Reads a record into a SpanState, keeping only its rectangle and two int fields and skipping
 * every other header value. Each of the two layout groups, together with one kept field, feeds a
 * DibRecord that reads an image. Only the read direction is defined here.
 */
package bytecode.transform.ops;

import app.audio.decoder.ColorCodec;
import app.audio.decoder.DibRecord;
import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.imaging.ResizeState;
import app.node.SpanState;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.RectCodec2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class CodeAttributeHandler2 extends PreviewStepBase {
   @Override
   public boolean readBlock(TableDirectory[] constantTable, BinaryReader rs, ResizeState resizeState) {
      // This single start position, 8 bytes before the current one, is shared by both DibRecords
      // below.
      long pos = rs.getBaseStream().getPosition() - 8L;
      SpanState node = new SpanState(constantTable[0]);
      node.paintTo(RectCodec.readRect(rs));
      // read and discarded
      PairArrays.readPair(rs);
      PairArrays.readPair(rs);
      PairArrays.readPair(rs);
      rs.readInt32();
      rs.readInt32();
      rs.readInt32();
      rs.readInt32();
      RectCodec2.readRect(rs);
      ColorCodec.readColor(rs);
      // The kept field and the four ints after it describe the first image read below.
      node.setEnd(rs.readInt32());
      int start2 = rs.readInt32();
      int end2 = rs.readInt32();
      int flags2 = rs.readInt32();
      int size2 = rs.readInt32();
      rs.readInt32();
      rs.readInt32();
      // The second kept field and the four ints after it describe the second image.
      node.setStart(rs.readInt32());
      int start1 = rs.readInt32();
      int end1 = rs.readInt32();
      int flags1 = rs.readInt32();
      int size1 = rs.readInt32();
      // The images are read in the order their groups appear in the stream, and their results are
      // not kept.
      new DibRecord(pos, node.size(), start2, end2, flags2, size2, node.getEnd())
         .readImage(rs);
      new DibRecord(pos, node.size(), start1, end1, flags1, size1, node.getStart())
         .readImage(rs);
      constantTable[0] = node;
      return true;
   }
}
