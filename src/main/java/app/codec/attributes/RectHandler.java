/*
 * Reads and writes four 16-bit values held by the message's ExtendedQuadRecord component, which
 * the code works with through its ShortQuadRecord type.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.ExtendedQuadRecord;
import app.color.Message;
import app.color.ShortQuadRecord;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class RectHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader binary, WideRecord io) {
      ShortQuadRecord quad = TypeUtil.getComponent(message, ExtendedQuadRecord.class);
      // Fails with an error naming both classes when the message carries no such component.
      if (quad == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't read object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         // The stream order is beta, gamma, alpha, delta. write emits the same order, so the two
         // methods must change together or the values land in the wrong fields.
         quad.setBeta(binary.readShort());
         quad.setGamma(binary.readShort());
         quad.setAlpha(binary.readShort());
         quad.setDelta(binary.readShort());
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      ShortQuadRecord quad = TypeUtil.getComponent(message, ExtendedQuadRecord.class);
      if (quad == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't write object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         // All four values go out in one writeShorts call, in the order read takes them.
         writer.writeShorts(new short[]{quad.getBeta(), quad.getGamma(), quad.getAlpha(), quad.getDelta()});
      }
   }
}
