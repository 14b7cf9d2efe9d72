/*
 * Writes an embedded CFF-based font program as a FontFile3 stream whose Subtype entry is the name
 * supplied at construction.
 */
package pdf.writer;

final class CffFontStream extends FontStream
{
    private final String subtype;

    CffFontStream(DocumentContext documentContext, String fontSubtypeName)
    {
        super(documentContext);
        subtype = fontSubtypeName;
    }

    @Override
    final String getFontKey()
    {
        return "/FontFile3";
    }

    @Override
    final void writeExtraEntries(PdfWriter writer)
    {
        writer.writeNameValue("/Subtype", subtype);
    }
}
