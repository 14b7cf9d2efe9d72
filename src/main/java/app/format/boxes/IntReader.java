/*
 * Reads a numeric block whose payload is one 8-byte double: accepts matches the tag, and create
 * reads the header through openChecked, then the double, into a DoubleValue.
 */
package app.format.boxes;

import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;

public class IntReader extends ResourceFormatBase {
    @Override
    public boolean accepts(SubStream stream) {
        return hasValidBlock(stream) && readTag(stream) == 1685026146;
    }

    @Override
    public KeyedBlock create(SubStream stream) {
        ClassId classId = openChecked(stream, TypeUtil.cast(DoubleValue.class), 1685026146);
        DoubleValue value = new DoubleValue(classId);
        // The payload is decoded as a double, not an integer, so exactly eight bytes are consumed.
        value.setNumber(ByteConverter.readDouble(PsdUtil.readFully(stream, 8L), 0));
        return value;
    }
}
