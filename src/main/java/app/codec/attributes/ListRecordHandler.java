/*
 * Moves a cell value between the stream and a Nack message, which is used through its RefHolder
 * type. read converts the point read from the stream with toRecord and stores it as the cell.
 * write converts the cell with toRecord and emits it through writeRange.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.Nack;
import app.color.RefHolder;
import app.color.WideRecord;

public class ListRecordHandler extends RecordHandler {

    @Override
    public void read(Message obj, BinaryReader reader, WideRecord rec) {
        // castTo is checked for null, so a message that is not a Nack ends in an ArgumentException
        // naming both classes rather than a cast failure.
        RefHolder nackObj = TypeUtil.castTo(obj, Nack.class);
        if (nackObj == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        nackObj.setCell(reader.readPoint().toRecord());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        RefHolder nackObj = TypeUtil.castTo(obj, Nack.class);
        if (nackObj == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeRange(nackObj.getCell().toRecord());
    }
}
