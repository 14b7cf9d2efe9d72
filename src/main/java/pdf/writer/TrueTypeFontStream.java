/*
 * Writes an embedded TrueType font program as a FontFile2 stream, adding a Length1 entry that
 * holds the font data's byte length.
 */
package pdf.writer;

final class TrueTypeFontStream extends FontStream
{
    private NumberObject lengthStream;

    TrueTypeFontStream(DocumentContext ctx)
    {
        super(ctx);
    }

    @Override
    public final void writeStream(PdfWriter writer)
    {
        // writeExtraEntries dereferences lengthStream, so it works only after this method has set
        // it.
        lengthStream = new NumberObject(getContext());
        lengthStream.setValue((int)getData().length3());
        super.writeStream(writer);
        // The length object is written after the stream it describes.
        lengthStream.writeTo(writer);
    }

    @Override
    final String getFontKey()
    {
        return "/FontFile2";
    }

    @Override
    final void writeExtraEntries(PdfWriter writer)
    {
        writer.writeNameValue("/Length1", lengthStream.getReference());
    }
}
