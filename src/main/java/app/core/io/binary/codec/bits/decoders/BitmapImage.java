/*
 * Decodes an angle record by wrapping slot 0 in an AngleField and reading a float rate, then a
 * float angle. It then reads a rectangle value and copies it into the field's buffer.
 */
package app.core.io.binary.codec.bits.decoders;

import app.bits.fields.AngleField;
import app.bits.fields.Element2;
import app.codec.mapping.RectListReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class BitmapImage extends RecordDecoder {
    @Override
    public boolean decode(Element2[] feds, ByteStream stream) {
        AngleField field = new AngleField(feds[0]);
        BinaryReader reader = new BinaryReader(stream);
        field.setRate(reader.readSingle());
        field.setAngle(reader.readSingle());
        // isEnabled decides the layout that follows: a rect list when set, a single rect
        // otherwise. Both readers yield the value through getValue.
        field.copyBufferTo((field.isEnabled() ? RectListReader.readRect(reader) : RectReader.readRect(reader)).copyRect());
        feds[0] = field;
        return true;
    }
}
