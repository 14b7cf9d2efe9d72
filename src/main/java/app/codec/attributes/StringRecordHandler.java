/*
 * Decodes and encodes a string-bearing record into a StringRecord found in the message. The record
 * holds a range, a count and a revision, then a four-word rectangle only for revisions 2 and 4.
 * After that come a label with a trailing code byte and optional short values. Read and write use
 * the same field order, so a record written from a read one keeps its layout.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.StringRecord;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArgumentException;

public class StringRecordHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader reader, WideRecord record) {
      StringRecord target = TypeUtil.find(message, StringRecord.class);
      // A message with no StringRecord is rejected with an ArgumentException that names both this
      // handler and the message class.
      if (target == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName()));
      } else {
         target.setRange(reader.readPoint());
         target.setCount(reader.readShort());
         target.setRevision(reader.readUInt16());
         if (target.getRevision() == 2 || target.getRevision() == 4) {
            target.setMeta(new Rect2(reader.readUInt16(), reader.readUInt16(), reader.readUInt16(), reader.readUInt16()));
         }

         // The one-element array lets readStringWithTrailer return the trailing code byte along
         // with the label.
         byte[] codeHolder = new byte[]{0};
         target.setLabel(reader.readStringWithTrailer(target.getCount(), codeHolder));
         target.setCode(codeHolder[0]);
         // the trailing values are only present when the record is long enough to hold them
         if (reader.getPosition() - reader.getDataSize() >= record.getTimestamp() << 1) {
            ;
         } else {
            target.setValues(reader.readShortArray(target.getCount()));
         }
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      StringRecord source = TypeUtil.find(message, StringRecord.class);
      if (source == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName()));
      } else {
         writer.writeRange(source.getRange());
         // The count written is the label's length, not the stored count, so it always matches the
         // string emitted after it.
         writer.writeShort((short)source.getLabel().length());
         writer.writeWord(source.getRevision());
         if (source.getRevision() == 2 || source.getRevision() == 4) {
            writer.writeWord(source.getMeta().getX());
            writer.writeWord(source.getMeta().getY());
            writer.writeWord(source.getMeta().getWidth());
            writer.writeWord(source.getMeta().getHeight());
         }

         writer.writeCodepageString(source.getLabel(), source.getCode());
         // Values are optional on read, so a null array writes nothing after the label.
         if (source.getValues() != null) {
            writer.writeShorts(source.getValues());
         }
      }
   }
}
