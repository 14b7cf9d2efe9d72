/*
 * Reads a raw byte descriptor item: after the checked key and tag comes a four-byte length, then
 * that many bytes stored unchanged in a RawBytesValue.
 */
package app.format.boxes;

import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.errors2.CacheException;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.values.RawBytesValue;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;

public class ResourceFormatC extends ResourceFormatBase {
    // OSType 'tdta'
    @Override
    public boolean accepts(SubStream substream) {
        return (hasValidBlock(substream) && readTag(substream) == 1952740449);
    }

    @Override
    public KeyedBlock create(SubStream substream) {
        ClassId classId = ResourceFormatBase.openChecked(substream, TypeUtil.typeOf(RawBytesValue.class), 1952740449);
        RawBytesValue rawBytesValue = new RawBytesValue(classId);
        int length = ByteConverter.readInt(PsdUtil.readFully(substream, 4L), 0);
        // A negative length, or one past the remaining bytes, throws before any buffer is
        // allocated; for example, a length of 10 with 6 bytes left fails here.
        if (length < 0 || (long) length > substream.getLength() - substream.getPosition())
            throw new CacheException("The raw data length exceeds the remaining stream size");
        byte[] buf = PsdUtil.readFully(substream, length);
        rawBytesValue.setBytes(buf);
        return rawBytesValue;
    }
}
