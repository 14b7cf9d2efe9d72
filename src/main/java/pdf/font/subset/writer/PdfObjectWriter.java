/*
 * Defines how decoded entries are written as PDF objects or streams, and how the offset of the
 * last write is reported.
 */
package pdf.font.subset.writer;

import app.codec.number.PdfStringModel;
import app.font.model.DecodeEntry;

public interface PdfObjectWriter
{
  void write(DecodeEntry instance, PdfStringModel state);

  void writeStream(DecodeEntry instance);

  int getLength();
}
