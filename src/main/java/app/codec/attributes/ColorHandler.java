/*
 * Reads and writes a size value paired with a one-byte kind, held by the message's Tag component.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.Tag;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class ColorHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader binary, WideRecord io) {
      Tag create = TypeUtil.getComponent(message, Tag.class);
      if (create == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't read object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         // The one-element array is an out-parameter: readPackedInt returns the size and leaves
         // the kind byte in data[0], so setKind must read it only after the call.
         byte[] data = new byte[]{0};
         create.setSize(binary.readPackedInt(data));
         create.setKind(data[0]);
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      Tag create = TypeUtil.getComponent(message, Tag.class);
      if (create == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't write object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         // Writes the size as a 24-bit value together with the kind byte, the same pair that read
         // unpacks.
         writer.writeInt24AndByte(create.getSize(), create.getKind());
      }
   }
}
