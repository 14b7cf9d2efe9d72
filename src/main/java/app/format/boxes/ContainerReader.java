/*
 * Parses an object block: after the tag check in accepts, create reads a header through
 * openChecked, then a Unicode name, a class id and a counted list of child items, and wraps them
 * in an ObjectValue. Each child is first offered to HandlerRegistry, and only when that returns
 * null is a minimal fallback value read here.
 */
package app.format.boxes;

import psd.layer.effects.ClassId;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.ByteArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;

public class ContainerReader extends ResourceFormatBase {
    @Override
    public boolean accepts(SubStream stream) {
        return hasValidBlock(stream) && readTag(stream) == 1331849827;
    }

    @Override
    public KeyedBlock create(SubStream stream) {
        ClassId classId = openChecked(stream, TypeUtil.cast(ObjectValue.class), 1331849827);
        String str = PsdUtil.readUnicodeString(stream);
        ClassId baseClass = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
        byte[] bytes = PsdUtil.readFully(stream, 4L);
        // A negative count makes the array allocation throw NegativeArraySizeException, and a
        // count of zero yields an empty item list.
        KeyedBlock[] items = new KeyedBlock[ByteConverter.readInt(bytes, 0)];
        for (int i = 0; i < items.length; i++) {
            KeyedBlock p = HandlerRegistry.readBlock(stream.getStream());
            if (p == null) {
                ClassId key = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
                byte[] byteArray = PsdUtil.readFully(stream, 4L);
                int minus = ByteConverter.readInt(byteArray, 0);
                // Only this tag carries a one-byte payload here; any other fallback tag gets a
                // ByteArrayValue with nothing further read.
                if (minus == 1651470188) {
                    ByteArrayValue value = new ByteArrayValue(key, minus);
                    p = value;
                    value.setBytes(PsdUtil.readFully(stream, 1L));
                } else {
                    p = new ByteArrayValue(key, minus);
                }
            }
            items[i] = p;
        }

        return new ObjectValue(classId, baseClass, str, items);
    }
}
