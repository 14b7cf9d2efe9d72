/*
 * Image filter for data that is already JPEG-encoded: the bytes pass through a read-only wrapper
 * and the stream declares the DCTDecode filter.
 */
package pdf.writer;

import app.file.ByteStream;

final class DctDecodeFilter extends ImageFilter
{
    @Override
    final ByteStream createFilter(ByteStream imageData)
    {
        return new ReadOnlyStream(imageData);
    }

    @Override
    final void writeParams(PdfWriter writer)
    {
        writer.writeNameValue("/Filter", "/DCTDecode");
    }
}
