/*
 * Reads and writes the count of a message's Tally component as a 24 bit integer. Both directions
 * throw ArgumentException, naming this class and the message class, when the message has no Tally.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.Tally;
import app.color.WideRecord;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

public class EndOfStreamException extends RecordHandler {

  public EndOfStreamException() {}

  @Override
  public void read(Message e, BinaryReader record, WideRecord sig) {
    Tally tally = ComponentLookup.ref(e, Tally.class);
    if (tally == null) {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
          ObjectUtil.classOf(e).getName()));
    }
    // The record signature is not consulted, so every record is read with the same three-byte
    // layout.
    tally.setCount(record.readInt24());
  }

  @Override
  public void write(Message e, RecordWriter recordWriter) {
    Tally tally = ComponentLookup.ref(e, Tally.class);
    if (tally == null) {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
          ObjectUtil.classOf(e).getName()));
    }
    // The count goes out through the same 24 bit form that read uses, so the two stay symmetric.
    recordWriter.writeInt24(tally.getCount());
  }

}
