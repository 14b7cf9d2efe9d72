/*
 * Static helpers that read and write a point-list record into an ArrayIntRecord, framed by a
 * leading and a trailing count word.
 */
package app.codec.attributes;

import app.lib.core.internal.failures.IoFailure;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.ArrayIntRecord;

public final class PolyRecordCodec {
   public static void read(ArrayIntRecord target, BinaryReader reader) {
      target.setHeight(reader.readUInt16());
      // An odd count is rejected with IoFailure because points are read as count / 2; for example,
      // count 6 gives three points.
      if ((target.getHeight() & 1) != 0) {
         throw new IoFailure("WmfScanObject.Count MUST be a multiple of 2");
      } else {
         target.setDepth(reader.readUInt16());
         target.setWidth(reader.readUInt16());
         target.setCells(reader.readPointArray(target.getHeight() / 2));
         // trailing word repeats the count and is skipped
         reader.readUInt16();
      }
   }

   public static void write(ArrayIntRecord source, RecordWriter writer) {
      // The count is twice the number of cells, so three cells write 6, and the same value closes
      // the record.
      writer.writeWord(source.getCells().length << 1);
      writer.writeWord(source.getDepth());
      writer.writeWord(source.getWidth());
      writer.writeRanges(source.getCells());
      writer.writeWord(source.getCells().length << 1);
   }
}
