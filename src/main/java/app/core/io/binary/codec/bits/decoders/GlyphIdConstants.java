/*
 * Decodes a multi-value record into a MultiValueField that replaces slot 0. It reads a float
 * scale, then three 32-bit ints for offset, height and width, in that fixed stream order, and
 * finally the nested array.
 */
package app.core.io.binary.codec.bits.decoders;

import app.array2.ObjectArray;
import app.bits.fields.Element2;
import app.bits.fields.MultiValueField;
import app.codec.mapping.ChannelFactory;
import app.codec.mapping.LevelArrayFactory;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class GlyphIdConstants extends RecordDecoder {
    @Override
    public boolean decode(Element2[] feds, ByteStream stream) {
        MultiValueField field = new MultiValueField(feds[0]);
        BinaryReader reader = new BinaryReader(stream);
        field.setScale(reader.readSingle());
        field.setOffset(reader.readInt32());
        field.setHeight2(reader.readInt32());
        field.setWidth2(reader.readInt32());
        // The array count comes from getWidth and the array kind from isEnabled: level arrays when
        // it is set, channel arrays otherwise.
        field.setNested(field.isEnabled() ? ObjectArray.wrapVector(LevelArrayFactory.toLevelArray(field.getWidth(), reader)) : ObjectArray.wrapVector(ChannelFactory.toChannelArray(field.getWidth(), reader)));
        feds[0] = field;
        return true;
    }
}
