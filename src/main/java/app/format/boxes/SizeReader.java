/*
 * Reads a tagged-number block: after the tag check, create reads the header through openChecked,
 * then a 4-byte integer tag and an 8-byte double, into a TaggedDouble.
 */
package app.format.boxes;

import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;

public class SizeReader extends ResourceFormatBase {
    @Override
    public boolean accepts(SubStream stream) {
        return hasValidBlock(stream) && readTag(stream) == 1433302086;
    }

    @Override
    public KeyedBlock create(SubStream stream) {
        ClassId classId = openChecked(stream, TypeUtil.cast(TaggedDouble.class), 1433302086);
        TaggedDouble value = new TaggedDouble(classId);
        // Order matters: the 4-byte tag precedes the 8-byte number, 12 payload bytes in all.
        value.setTag(ByteConverter.readInt(PsdUtil.readFully(stream, 4L), 0));
        value.setNumber(ByteConverter.readDouble(PsdUtil.readFully(stream, 8L), 0));
        return value;
    }
}
