/*
 * Reads and writes a PlayerHeader found in the message as a minor short, a major short, then a
 * bounds rectangle. Read uses readFlippedRect and write uses writeRectangleSwapped, so the
 * rectangle keeps its order on the stream across a round trip. Both directions throw
 * ArgumentException when the message has no PlayerHeader.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.PlayerHeader;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class LogicalRecordHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader reader, WideRecord record) {
      PlayerHeader target = TypeUtil.find(message, PlayerHeader.class);
      if (target == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName()));
      } else {
         // Minor comes before major on the stream, and write keeps that same order.
         target.setMinor(reader.readShort());
         target.setMajor(reader.readShort());
         target.setHolder(reader.readFlippedRect().copy());
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      PlayerHeader source = TypeUtil.find(message, PlayerHeader.class);
      if (source == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName()));
      } else {
         writer.writeShort(source.getMinor());
         writer.writeShort(source.getMajor());
         // The bounds are passed to the writer through copy(), in the swapped layout that
         // readFlippedRect expects.
         writer.writeRectangleSwapped(source.getHolder().copy());
      }
   }
}
