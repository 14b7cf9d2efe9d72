package app.codec.mapping;

public class GlyphReader
{
    public static app.params.TextField readGlyph(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader)
    {
        app.params.TextField element = new app.params.TextField();
        element.setHeader(MacroBuilder.buildHeader(reader));
        element.setRatio(reader.readSingle());
        element.setIndex(reader.readInt32());
        element.setAlign(reader.readInt32());
        element.setSpacing(reader.readInt32());
        element.setLevel(reader.readInt32());
        element.setText(font.io.StreamArrayReader.readString(element.getLevel(), reader));
        return element;
    }
}
