/*
 * Base read step for messages that carry a Revision. It stores the index returned by
 * reader.allocateIndex() as the revision, and PositionHandler and ExtendedHandler run it before
 * reading their own fields.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Revision;
import app.color.WideRecord;

public abstract class ObjectHandler extends RecordHandler {
    @Override
    public void read(Message obj, BinaryReader reader, WideRecord record) {
        var o = TypeUtil.find(obj, Revision.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        o.setRevision(reader.allocateIndex());
    }
}
