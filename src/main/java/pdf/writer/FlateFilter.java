/*
 * Declares /FlateDecode in the stream's parameters and routes the written data through a
 * BufferStream wrapped around the output.
 */
package pdf.writer;

import app.file.ByteStream;

/**
 * Filter that wraps the output in a {@link BufferStream} and declares {@code /FlateDecode}.
 */
final class FlateFilter extends ImageFilter {
    @Override
    final ByteStream createFilter(ByteStream output) {
        return new BufferStream(output);
    }

    @Override
    final void writeParams(PdfWriter writer) {
        writer.writeNameValue("/Filter", "/FlateDecode");
    }
}
