/*
 * Reads and writes a Cooldown found in the message as one unsigned 16-bit period word. On read, a
 * record whose timestamp exceeds 4 carries an extra word that is consumed and discarded. Write
 * never emits that word, so rewritten records are always the short form.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Cooldown;
import app.color.Message;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class FontRecordHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader reader, WideRecord record) {
      Cooldown target = TypeUtil.find(message, Cooldown.class);
      if (target == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName()));
      } else {
         target.setPeriod(reader.readUInt16());
         // longer records carry an extra word that is skipped
         if (record.getTimestamp() > 4L) {
            reader.readUInt16();
         }
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      Cooldown source = TypeUtil.find(message, Cooldown.class);
      if (source == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName()));
      } else {
         writer.writeWord(source.getPeriod());
      }
   }
}
