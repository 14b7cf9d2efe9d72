/*
 * Moves a record of an inbound point, an outbound point and a rectangle between the stream and the
 * message's RouteTable component. write uses the same field order as read. The rectangle is read
 * in its flipped layout and written in its swapped layout.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.RouteTable;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class BrushHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader binary, WideRecord io) {
      RouteTable create = TypeUtil.getComponent(message, RouteTable.class);
      if (create == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't read object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         // Each value passes through copy() before it is stored, and write does the same before
         // handing values to the writer, while PenHandler stores and writes its objects as they
         // come.
         create.setInbound(binary.readPoint().copy());
         create.setOutbound(binary.readPoint().copy());
         create.setHolder(binary.readFlippedRect().copy());
      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      RouteTable create = TypeUtil.getComponent(message, RouteTable.class);
      if (create == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't write object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         writer.writeRange(create.getInbound().copy());
         writer.writeRange(create.getOutbound().copy());
         writer.writeRectangleSwapped(create.getHolder().copy());
      }
   }
}
