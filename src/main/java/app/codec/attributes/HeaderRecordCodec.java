/*
 * Reads and writes a HeaderRecord component of a message. The layout is a 32 bit field followed by
 * eight 16 bit fields, then a bitmap handled by BitmapRecordCodec. A missing HeaderRecord makes
 * either direction throw ArgumentException. Read and write must list the fields in the same order,
 * or round-tripped records will shift.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.HeaderRecord;
import app.color.Message;
import app.color.WideRecord;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

public class HeaderRecordCodec extends RecordHandler {

  public HeaderRecordCodec() {}

  @Override
  public void read(Message e, BinaryReader record, WideRecord sig) {
    HeaderRecord header = ComponentLookup.ref(e, HeaderRecord.class);
    if (header == null) {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
          ObjectUtil.classOf(e).getName()));
    }
    // Field order is raster operation, source height, width, y, x, then destination height,
    // width, y, x. That makes 4 plus 8 times 2, or 20 bytes, before the bitmap begins.
    header.setRasterOperation(record.readInt32());
    header.setSrcHeight(record.readShort());
    header.setSrcWidth(record.readShort());
    header.setSrcY(record.readShort());
    header.setSrcX(record.readShort());
    header.setDestHeight(record.readShort());
    header.setDestWidth(record.readShort());
    header.setDestY(record.readShort());
    header.setDestX(record.readShort());
    // The bitmap is read into the header's existing value object, starting at 0, and the record
    // timestamp is passed through.
    BitmapRecordCodec.readBitmap(header.getBody(), record, 0, sig.getTimestamp());
  }

  @Override
  public void write(Message e, RecordWriter recordWriter) {
    HeaderRecord header = ComponentLookup.ref(e, HeaderRecord.class);
    if (header == null) {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
          ObjectUtil.classOf(e).getName()));
    }
    recordWriter.writeInt(header.getRasterOperation());
    recordWriter.writeShort(header.getSrcHeight());
    recordWriter.writeShort(header.getSrcWidth());
    recordWriter.writeShort(header.getSrcY());
    recordWriter.writeShort(header.getSrcX());
    recordWriter.writeShort(header.getDestHeight());
    recordWriter.writeShort(header.getDestWidth());
    recordWriter.writeShort(header.getDestY());
    recordWriter.writeShort(header.getDestX());
    // The bitmap is written after all nine fields, mirroring the read order.
    BitmapRecordCodec.writeBitmap(header.getBody(), recordWriter);
  }

}
