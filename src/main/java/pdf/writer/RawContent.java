/*
 * Holds a fixed text and writes it verbatim between the object's begin and end markers.
 */
package pdf.writer;

final class RawContent extends PdfObject
{
    private String text;

    RawContent(DocumentContext context, String text)
    {
        super(context);
        this.text = text;
    }

    @Override
    public final void writeTo(PdfWriter out)
    {
        out.beginObject(this);
        out.writeString(this.text);
        out.endObject();
    }
}
