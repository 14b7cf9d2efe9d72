/*
 * Fills and emits the colors of the BlobHolder's inner object. Reading first lets the
 * ObjectHandler base read its share of the record. It then expects a 0x0300 start marker, an
 * unsigned 16-bit entry count and that many 32-bit color entries. Writing emits the marker, the
 * count and the colors in that order.
 */
package app.codec.attributes;

import app.lib.core.internal.failures.IoFailure;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.BlobHolder;
import app.color.Message;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class PaletteRecord extends ObjectHandler {

    @Override
    public void read(Message objectType, BinaryReader reader, WideRecord dataSegment) {
        var value = TypeUtil.getComponent(objectType, BlobHolder.class);
        if (value != null) {
            super.read(objectType, reader, dataSegment);
            // Any other start value aborts with IoFailure before the colors are replaced.
            if (!(reader.readUInt16() == 0x300)) throw new IoFailure("Palette start mast be 0x0300");
            int paletteLength = reader.readUInt16();
            value.getInner().setEntries(reader.readInt32Array(paletteLength));
        }
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(objectType).getName()));
    }

    @Override
    public void write(Message objectType, RecordWriter writer) {
        var value = TypeUtil.getComponent(objectType, BlobHolder.class);
        if (value != null) {
            writer.writeShort((short) 0x0300);
            // The count comes from the array length, so it always matches the entries written
            // next.
            writer.writeWord(value.getInner().getEntries().length);
            writer.writeInts(value.getInner().getEntries());
        }
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(objectType).getName()));
    }

}
