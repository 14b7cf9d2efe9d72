/*
 * Reads a text block: accepts checks the block and its tag, and create reads the header through
 * openChecked and then one Unicode string into a StringValue.
 */
package app.format.boxes;

import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import app.codec.reader.PsdUtil;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.StringValue;

public class TextReader extends ResourceFormatBase {
    @Override
    public boolean accepts(SubStream stream) {
        return hasValidBlock(stream) && readTag(stream) == 1413830740;
    }

    @Override
    public KeyedBlock create(SubStream stream) {
        ClassId classId = openChecked(stream, TypeUtil.cast(StringValue.class), 1413830740);
        StringValue value = new StringValue(classId);
        // The string is the whole payload; nothing is read after it.
        value.setText(PsdUtil.readUnicodeString(stream));
        return value;
    }
}
