/*
 * Converts a message carrying a Buffer2 component into a HatchBrushRecord and stores it in the
 * host's tile-source object table under the buffer's key. The record wraps a Packet whose header is the
 * buffer's header and whose sender is a new ExtendedRecord filled from the buffer's scratch
 * ResponseMessage and some fixed values. boundsOnly is not read.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.arrays.TypeUtil;
import css.values.brush.HatchBrushRecord;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Buffer2;
import app.color.Message;
import app.color.Packet;
import app.color.ResponseMessage;
import app.color.ExtendedRecord;

public class EntityMetaRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    Buffer2 buffer = TypeUtil.getComponent(message, Buffer2.class);
    if (buffer != null) {
      Packet packet = new Packet();
      ExtendedRecord valueRecord = new ExtendedRecord();
      packet.setSender(valueRecord);
      ResponseMessage scratch = buffer.getScratch();
      // Masking with 255 keeps only the low eight bits before the cast to short. For example, a
      // planes value of 300 becomes 44 and -1 becomes 255.
      valueRecord.setPlanes((short)(scratch.getPlanes() & 255));
      valueRecord.setWidth(scratch.getWidth());
      valueRecord.setHeight(scratch.getHeight());
      packet.getSender().setBitCount((short) (buffer.getScratch().getBitCount() & 255));
      valueRecord.setColorsImportant(0);
      valueRecord.setColorsUsed(0);
      valueRecord.setCompression(0);
      valueRecord.setSize(40);
      valueRecord.setImageSize(buffer.getHeader().length);
      packet.setHeader(buffer.getHeader());
      HatchBrushRecord brushRecord = new HatchBrushRecord();
      brushRecord.setStyle(0);
      brushRecord.applyStyleName(packet);
      host.getTileSource().getObjects().putObject(buffer.getRevision(), brushRecord);
    } else {
      // Messages without a Buffer2 component are rejected with an error that names this renderer's
      // class and the message's class.
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
