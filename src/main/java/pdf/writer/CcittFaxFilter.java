/*
 * Adapts a CCITT fax encoder as a PDF image filter: createFilter wraps the downstream in a
 * StreamBytesWriter, and writeParams emits the matching decode parameters.
 */
package pdf.writer;

import app.file.ByteStream;
import image.bitmap.meta.PatternBounds;
import psd.error.InvalidOperationException;

///
/// Represents CCITT-fax filter in PDF stream.
///
final class CcittFaxFilter extends ImageFilter {

    private final int compression;
    private final PatternBounds imageParams;

    CcittFaxFilter(int compression, PatternBounds imageParams) {
        this.compression = compression;
        this.imageParams = imageParams;
    }

    @Override
    final ByteStream createFilter(ByteStream downStream) {
        // Compression 7 selects mode 3 and every other value selects mode 4, while writeParams
        // accepts only 7 and 8.
        int colorSpace = compression == 7 ? 3 : 4;
        return new StreamBytesWriter(downStream, colorSpace, (float) imageParams.getDpiY(), imageParams.getWidth());
    }

    @Override
    final void writeParams(PdfWriter writer) {
        writer.writeNameValue("/Filter", "/CCITTFaxDecode");
        writer.writeLine("/DecodeParms <<");
        int kParam;
        // In the PDF filter, K 0 marks Group 3 one-dimensional coding and K -1 marks Group 4;
        // Columns and Rows come from the image parameters.
        if (compression == 7) {
            kParam = 0;
        } else if (compression == 8) {
            kParam = -1;
        } else {
            throw new InvalidOperationException("Unexpected compression.");
        }
        writer.writeNameInt("/K", kParam);
        writer.writeNameInt("/Columns", imageParams.getWidth());
        writer.writeNameInt("/Rows", imageParams.getHeight());
        writer.writeLine(">>");
    }
}
