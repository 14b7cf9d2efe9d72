/*
 * Reads and writes a Flag component of a message as one 16 bit enabled value. Both directions
 * first look up the Flag on the message and throw ArgumentException, naming this class and the
 * message class, when it is absent.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Flag;
import app.color.Message;
import app.color.WideRecord;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

public class FontMetrics2 extends RecordHandler {

  public FontMetrics2() {}

  @Override
  public void read(Message e, BinaryReader record, WideRecord sig) {
    Flag flag = ComponentLookup.ref(e, Flag.class);
    if (flag == null) {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
          ObjectUtil.classOf(e).getName()));
    }
    flag.setEnabled(record.readShort());
    // Only records with a timestamp above 4 carry the extra value. Because write never emits it, a
    // record read with that value is written back two bytes shorter.
    if (sig.getTimestamp() > 4L) {
      // skip a trailing 16 bit value
      record.readUInt16();
    }
  }

  @Override
  public void write(Message e, RecordWriter recordWriter) {
    Flag flag = ComponentLookup.ref(e, Flag.class);
    if (flag == null) {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
          ObjectUtil.classOf(e).getName()));
    }
    recordWriter.writeShort(flag.getEnabled());
  }

}
