/*
 * An embedded font program written as a stream object. Subclasses name the font descriptor key the
 * stream is filed under (FontFile2, FontFile3) and add their own dictionary entries; the font data
 * is put into the buffer by the font descriptor before the stream is written.
 */
package pdf.writer;

import app.file.ByteStream;

abstract class FontStream extends ContentStream
{
    FontStream(DocumentContext context)
    {
        super(context);
    }

    /** The font descriptor key that refers to this stream. */
    abstract String getFontKey();

    /** Entries added to the stream dictionary before /Length. */
    abstract void writeExtraEntries(PdfWriter writer);

    @Override
    final void writeExtras(PdfWriter out)
    {
        writeExtraEntries(out);
    }

    @Override
    public final void writeTo(PdfWriter writer)
    {
        writeStream(writer);
    }

    /** Writes the stream object; subclasses that need objects beside it extend this. */
    public void writeStream(PdfWriter writer)
    {
        super.writeTo(writer);
    }

    /** The font program bytes collected so far. */
    final ByteStream getData()
    {
        return getBuffer();
    }
}
