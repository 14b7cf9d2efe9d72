/*
 * Reads a text entry: a header, a float ratio, four ints, and then a string whose length comes
 * from the last int.
 */
package app.codec.mapping;

public class GlyphReader
{
    public static BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TextEntry readGlyph(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader)
    {
        BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TextEntry element = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TextEntry();
        element.setHeader(MacroBuilder.buildHeader(reader));
        element.setRatio(reader.readSingle());
        element.setIndex(reader.readInt32());
        element.setAlign(reader.readInt32());
        element.setSpacing(reader.readInt32());
        element.setLevel(reader.readInt32());
        // level must be read before the text because it supplies the string length passed to
        // readString.
        element.setText(font.io.StreamArrayReader.readString(element.getLevel(), reader));
        return element;
    }
}
