/*
 * Defines how embeddable fonts are written as PDF objects or streams, and how the offset of the
 * last write is reported.
 */
package pdf.font.subset.writer;

import app.codec.number.PdfStringModel;
import app.font.model.EmbeddableFont;

public interface PdfObjectWriter
{
  void write(EmbeddableFont instance, PdfStringModel state);

  void writeStream(EmbeddableFont instance);

  int getLength();
}
