/*
 * Reads a descriptor item holding one integer: after the checked key and tag, the next four bytes
 * become the number of an IntValue.
 */
package app.format.boxes;

import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.values.IntValue;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;

public class ResourceFormatA extends ResourceFormatBase {
    // OSType 'long'
    @Override
    public boolean accepts(SubStream substream) {
        // Probing consumes the key and tag, so create expects the stream to be back at the start
        // of the key.
        return (hasValidBlock(substream) && readTag(substream) == 1819242087);
    }

    @Override
    public KeyedBlock create(SubStream substream) {
        ClassId classId = ResourceFormatBase.openChecked(substream, TypeUtil.typeOf(IntValue.class), 1819242087);
        IntValue value = new IntValue(classId);
        value.setNumber(ByteConverter.readInt(PsdUtil.readFully(substream, 4L), 0));
        return value;
    }
}
