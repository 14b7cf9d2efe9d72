/*
 * Image filter that wraps output in a RunLengthEncoder and declares /RunLengthDecode as the
 * /Filter entry.
 */
package pdf.writer;

import app.file.ByteStream;

final class RunLengthFilter extends ImageFilter
{
	@Override final ByteStream createFilter(final ByteStream stream)
	{
		return new RunLengthEncoder(stream);
	}

	@Override final void writeParams(final PdfWriter writer)
	{
		writer.writeNameValue("/Filter", "/RunLengthDecode");
	}
}
