/*
 * Moves a single value between the stream and a HolderRef found in the message. Read takes a point
 * as the cell. Write emits the cell through writeRange.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.HolderRef;
import app.color.Message;
import app.color.RefHolder;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class PdfFont extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader reader, WideRecord record) {
      RefHolder target = TypeUtil.find(message, HolderRef.class);
      if (target == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName()));
      } else {
         target.setCell(reader.readPoint());
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      RefHolder source = TypeUtil.find(message, HolderRef.class);
      if (source == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName()));
      } else {
         writer.writeRange(source.getCell());
      }
   }
}
