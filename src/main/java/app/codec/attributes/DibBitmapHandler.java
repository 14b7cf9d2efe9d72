/*
 * Reads and writes a bitmap record held by the message's Buffer2 component. The record holds a
 * bitmap header kept in the scratch message, an 18-byte block stored as body, and then the data
 * stored as header. The length of that data is worked out from the header's fields. read first
 * lets the ObjectHandler base read its part.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Buffer2;
import app.color.Message;
import app.color.ResponseMessage;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class DibBitmapHandler extends ObjectHandler {
   @Override
   public void read(Message message, BinaryReader binary, WideRecord io) {
      Buffer2 create = TypeUtil.getComponent(message, Buffer2.class);
      if (create == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't read object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         super.read(message, binary, io);
         ResponseMessage scratch = create.getScratch();
         BitmapHeaderCodec.readBitmapHeader(scratch, binary, true);
         // Row size rounded up to a 16-bit boundary, times the row count
         long rowSize = ((long)scratch.getWidth() * (scratch.getBitCount() & 255) + 15 >> 4) << 1;
         long rowCount = scratch.getHeight();
         // Ensures rowSize * rowCount fits in an int before the cast below, and rejects negative
         // sizes.
         if (rowSize < 0 || rowCount < 0 || (rowSize != 0 && rowCount > Integer.MAX_VALUE / rowSize)) {
            throw new ArgumentException("Invalid bitmap data size");
         }

         int header = (int)(rowSize * rowCount);
         create.setBody(binary.readBytes(18));
         create.setHeader(binary.readBytes(header));
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      Buffer2 create = TypeUtil.getComponent(message, Buffer2.class);
      if (create == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't write object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         BitmapHeaderCodec.writeBitmapHeader(create.getScratch(), writer);
         // Only a body of exactly 18 bytes is written as is. Otherwise 18 zero bytes go out, so
         // the fixed block that read takes is always present.
         if (create.getBody() != null && create.getBody().length == 18) {
            writer.writeBytes(create.getBody());
         } else {
            writer.writeBytes(new byte[18]);
         }

         writer.writeBytes(create.getHeader());
      }
   }
}
