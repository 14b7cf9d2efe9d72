/*
 * Moves a record of two points and a rectangle between the stream and the message's
 * NestedPairHolder component. read and write use the same order: left point, right point, then the
 * rectangle. The rectangle is read in its flipped layout and written in its swapped layout, so a
 * written record reads back into the same fields.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.NestedPairHolder;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class PenHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader binary, WideRecord io) {
      NestedPairHolder create = TypeUtil.getComponent(message, NestedPairHolder.class);
      // A message without a NestedPairHolder cannot be handled, so the method fails before reading
      // anything, with an error naming this handler and the message class.
      if (create == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't read object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         create.setLeft(binary.readPoint());
         create.setRight(binary.readPoint());
         create.setHolder(binary.readFlippedRect());
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      NestedPairHolder create = TypeUtil.getComponent(message, NestedPairHolder.class);
      if (create == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't write object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         writer.writeRange(create.getLeft());
         writer.writeRange(create.getRight());
         writer.writeRectangleSwapped(create.getHolder());
      }
   }
}
