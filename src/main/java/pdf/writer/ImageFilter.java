/*
 * A filter wraps an output stream to encode the bytes written to it and writes its own parameters.
 */
package pdf.writer;

import app.file.ByteStream;

abstract class ImageFilter
{
	abstract void writeParams(PdfWriter file_);

	abstract ByteStream createFilter(ByteStream innerStream_);
}
