/*
 * Reads a list block into an ArrayValue. create reads a class id and an item tag, then a counted
 * run of items; each item is offered to HandlerRegistry first, and on a null result a fallback
 * value is read here. Nested objects among the fallbacks go through readChildren, which reads a
 * name, a class id and its own counted items, recursing for deeper objects so a tree of
 * ObjectValue nodes is rebuilt from one stream.
 */
package app.format.boxes;

import psd.layer.effects.ClassId;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.ArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ByteArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.RawBytesValue;

public class ListReader extends ResourceFormatBase {
    /**
     * Returns the items and hands the name and class id back through the one-element arrays pName
     * and cid, which the caller must supply with length at least one.
     */
    private static KeyedBlock[] readChildren(SubStream stream, String[] pName, ClassId[] cid) {
        pName[0] = PsdUtil.readUnicodeString(stream);
        cid[0] = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
        byte[] bytes = PsdUtil.readFully(stream, 4L);
        KeyedBlock[] items = new KeyedBlock[ByteConverter.readInt(bytes, 0)];
        for (int i = 0; i < items.length; i++) {
            KeyedBlock p = HandlerRegistry.readBlock(stream.getStream());
            if (p == null) {
                ClassId key = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
                byte[] byteArray = PsdUtil.readFully(stream, 4L);
                int minus = ByteConverter.readInt(byteArray, 0);
                TextCodec.forName("Latin1").decode(byteArray);
                // This tag carries a 4-byte length followed by that many raw bytes; a length of 6,
                // for example, consumes 10 bytes in all.
                if (minus == 1952740449) {
                    RawBytesValue value = new RawBytesValue(key);
                    p = value;
                    value.setBytes(PsdUtil.readFully(stream, ByteConverter.readInt(PsdUtil.readFully(stream, 4L), 0)));
                } else if (minus == 1331849827) {
                    String[] strArr = {null};
                    ClassId[] classIdArr = {null};
                    KeyedBlock[] results = readChildren(stream, strArr, classIdArr);
                    p = new ObjectValue(key, classIdArr[0], strArr[0], results);
                } else if (minus == 1651470188) {
                    ByteArrayValue value2 = new ByteArrayValue(key, minus);
                    p = value2;
                    value2.setBytes(PsdUtil.readFully(stream, 1L));
                } else {
                    p = new ByteArrayValue(key, minus);
                }
            }
            items[i] = p;
        }

        return items;
    }

    @Override
    public boolean accepts(SubStream stream) {
        return hasValidBlock(stream) && readTag(stream) == 1449938035;
    }

    @Override
    public KeyedBlock create(SubStream stream) {
        // No openChecked call is made here; the class id and the item tag are read straight from
        // the stream.
        ClassId classId = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
        int readSignature = readTag(stream);
        ArrayValue value = new ArrayValue(classId);

        byte[] bytes = PsdUtil.readFully(stream, 4L);
        KeyedBlock[] items = new KeyedBlock[ByteConverter.readInt(bytes, 0)];
        for (int i = 0; i < items.length; i++) {
            KeyedBlock p = HandlerRegistry.readBlock(stream.getStream());
            if (p == null) {
                // Every fallback item is keyed by a ClassId built from the one tag read before the
                // loop, not from a per-item key.
                ClassId key = new ClassId(readSignature);
                byte[] byteArray = PsdUtil.readFully(stream, 4L);
                int minus = ByteConverter.readInt(byteArray, 0);
                TextCodec.forName("Windows-1251").decode(byteArray);
                // Fallbacks here handle object and one-byte tags; any other tag, including the one
                // readChildren treats as length-prefixed bytes, becomes a ByteArrayValue with no
                // payload read.
                if (minus == 1331849827) {
                    String[] strArr = {null};
                    ClassId[] classIdArr = {null};
                    KeyedBlock[] results = readChildren(stream, strArr, classIdArr);
                    p = new ObjectValue(key, classIdArr[0], strArr[0], results);
                } else if (minus == 1651470188) {
                    ByteArrayValue value2 = new ByteArrayValue(key, minus);
                    p = value2;
                    value2.setBytes(PsdUtil.readFully(stream, 1L));
                } else {
                    p = new ByteArrayValue(key, minus);
                }
            }
            items[i] = p;
        }
        value.setValues(items);
        return value;
    }
}
