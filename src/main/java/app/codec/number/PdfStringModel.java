/*
 * Declares an indirect PDF object (a reference) with its target, modified flag, generation, object
 * number and cross-reference entry.
 */
package app.codec.number;

import pdf.reader.xref.XRefEntry;

public interface PdfStringModel extends PdfObject, CosDocument {
  PdfObject getTarget();

  boolean isModified();

  int getGeneration();

  int getObjectNumber();

  XRefEntry getXrefEntry();

  void setModified(boolean modified);
}
