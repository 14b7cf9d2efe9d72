/*
 * Decodes a style record into a Style placed back in slot 0, reading two rectangle values and then
 * a 32-bit flags field.
 */
package app.core.io.binary.codec.bits.decoders;

import app.bits.fields.Element2;
import app.bits.fields.Style;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ParameterAnnotationFilter extends RecordDecoder {
    @Override
    public boolean decode(Element2[] feds, ByteStream stream) {
        Style style = new Style(feds[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The rect is read before the next rect, so swapping these two calls would swap the values
        // taken from the stream.
        style.setRect(RectReader.readRect(reader).copyRect());
        style.setNextRect(RectReader.readRect(reader).copyRect());
        style.setStyleId(reader.readInt32());
        feds[0] = style;
        return true;
    }
}
