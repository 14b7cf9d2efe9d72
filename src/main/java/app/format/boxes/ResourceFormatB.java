/*
 * Reads an enumerated descriptor item: after the checked key and tag, two more length-prefixed
 * identifiers are read and wrapped, together with the key, in an EnumValue.
 */
package app.format.boxes;

import app.codec.reader.PsdUtil;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;

public class ResourceFormatB extends ResourceFormatBase {
    // OSType 'enum'
    @Override
    public boolean accepts(SubStream substream) {
        return (hasValidBlock(substream) && readTag(substream) == 1701737837);
    }

    @Override
    public KeyedBlock create(SubStream substream) {
        ClassId classId = ResourceFormatBase.openChecked(substream, TypeUtil.typeOf(EnumValue.class), 1701737837);
        // The order of these two reads decides which identifier is passed as the type and which as
        // the enum value.
        ClassId typeId = new ClassId(PsdUtil.readLengthPrefixedBytes(substream));
        ClassId enumId = new ClassId(PsdUtil.readLengthPrefixedBytes(substream));
        return new EnumValue(classId, typeId, enumId);
    }
}
