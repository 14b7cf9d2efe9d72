/*
 * Reads a boolean block: accepts checks the block and its tag, and create reads the header via
 * openChecked and then one payload byte into a BooleanValue.
 */
package app.format.boxes;

import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import app.codec.reader.PsdUtil;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;

public class FlagReader extends ResourceFormatBase {
    @Override
    public boolean accepts(SubStream stream) {
        return hasValidBlock(stream) && readTag(stream) == 1651470188;
    }

    @Override
    public KeyedBlock create(SubStream stream) {
        ClassId classId = openChecked(stream, TypeUtil.cast(BooleanValue.class), 1651470188);
        BooleanValue value = new BooleanValue(classId);
        // Only a byte equal to 1 counts as true; 0, 2 or 255 all give false.
        value.setFlag((PsdUtil.readFully(stream, 1L)[0] & 255) == 1);
        return value;
    }
}
