/*
 * Moves a single value between the stream and a HolderRef found in the message. Read takes a point
 * and keeps only its left part as the cell. Write emits the cell's left part through writeRange.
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
      RefHolder target = (HolderRef)TypeUtil.find(message, HolderRef.class);
      if (target == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName()));
      } else {
         // Only the left component of the point is stored; the rest of the point is dropped.
         target.setCell(reader.readPoint().getLeft());
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      RefHolder source = (HolderRef)TypeUtil.find(message, HolderRef.class);
      if (source == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName()));
      } else {
         // Writes just the cell's left part, matching what read kept.
         writer.writeRange(source.getCell().getLeft());
      }
   }
}
