/*
 * Copies four signed shorts between the stream and a ShortQuadRecord found in the message, in the
 * order beta, gamma, alpha, delta. Write emits them as one array in that same order, so the two
 * directions match.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.ShortQuadRecord;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class BoundsRecordHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader reader, WideRecord record) {
      ShortQuadRecord target = TypeUtil.find(message, ShortQuadRecord.class);
      // Fails with an ArgumentException that names the handler and message class when the message
      // holds no ShortQuadRecord.
      if (target == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName()));
      } else {
         target.setBeta(reader.readShort());
         target.setGamma(reader.readShort());
         target.setAlpha(reader.readShort());
         target.setDelta(reader.readShort());
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      ShortQuadRecord source = TypeUtil.find(message, ShortQuadRecord.class);
      if (source == null) {
         throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName()));
      } else {
         // The array order must match the read order above, or the fields would swap places on a
         // round trip.
         writer.writeShorts(new short[]{source.getBeta(), source.getGamma(), source.getAlpha(), source.getDelta()});
      }
   }
}
