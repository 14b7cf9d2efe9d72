/*
 * Reads and writes one PayloadRecord, laid out as four ints (kind, length, offset and header
 * length) followed by an optional payload. readBlock stores the record in nodes[0]. applyStep
 * writes the four ints in the same order and then the payload bytes.
 */
package bytecode.transform.ops;

import css.values.ComponentLookup;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.PayloadRecord;
import app.arrays.TypeUtil;

public class BlockWriteHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      PayloadRecord record = new PayloadRecord(nodes[0]);
      record.setKind(reader.readInt32());
      record.setLength(reader.readInt32());
      record.setOffset(reader.readInt32());
      record.setHeaderLength(reader.readInt32());
      // payload size is the sum of the offset and header length fields
      int payloadSize = record.getOffset() + record.getHeaderLength();
      // With an offset of 4 and a header length of 6, 10 bytes are read. A sum of zero or less
      // reads nothing and leaves the payload unset.
      if (payloadSize > 0) {
         record.setPayload(reader.readBytes(payloadSize));
      }

      nodes[0] = record;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      PayloadRecord record = TypeUtil.cast(node, PayloadRecord.class);
      writer.writeInt(record.getKind());
      writer.writeInt(record.getLength());
      writer.writeInt(record.getOffset());
      writer.writeInt(record.getHeaderLength());
      // A null or empty payload writes nothing after the four ints, which matches the zero-sized
      // case in readBlock.
      if (record.getPayload() != null && record.getPayload().length > 0) {
         writer.writeBytesRange(record.getPayload(), 0, record.getPayload().length);
      }
   }
}
