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
    // Field order is length, fieldA, B, D, E, F, G, H, C. That makes 4 plus 8 times 2, or 20
    // bytes, before the bitmap begins.
    header.setLength(record.readInt32());
    header.setFieldA(record.readShort());
    header.setFieldB(record.readShort());
    header.setFieldD(record.readShort());
    header.setFieldE(record.readShort());
    header.setFieldF(record.readShort());
    header.setFieldG(record.readShort());
    header.setFieldH(record.readShort());
    header.setFieldC(record.readShort());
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
    recordWriter.writeInt(header.getLength());
    recordWriter.writeShort(header.getFieldA());
    recordWriter.writeShort(header.getFieldB());
    recordWriter.writeShort(header.getFieldD());
    recordWriter.writeShort(header.getFieldE());
    recordWriter.writeShort(header.getFieldF());
    recordWriter.writeShort(header.getFieldG());
    recordWriter.writeShort(header.getFieldH());
    recordWriter.writeShort(header.getFieldC());
    // The bitmap is written after all nine fields, mirroring the read order.
    BitmapRecordCodec.writeBitmap(header.getBody(), recordWriter);
  }

}
