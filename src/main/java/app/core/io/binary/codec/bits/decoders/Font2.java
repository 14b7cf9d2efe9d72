/*
 * Decodes a record that holds one reference. It wraps the first element in an ObjectField, sets
 * the reference from ParamReader.readSix on the stream and stores the field back in slot 0.
 */
package app.core.io.binary.codec.bits.decoders;

import app.bits.fields.Element2;
import app.bits.fields.ObjectField;
import app.codec.mapping.ParamReader;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class Font2 extends RecordDecoder {
    @Override
    public boolean decode(Element2[] feds, ByteStream stream) {
        ObjectField field = new ObjectField(feds[0]);
        field.setReference(ParamReader.readSix(new BinaryReader(stream)));
        feds[0] = field;
        return true;
    }
}
