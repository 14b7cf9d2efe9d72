/*
 * Declares a PDF string node with its owner, hex flag, generation, object number and cross-reference entry.
 */
package app.codec.number;

import pdf.reader.xref.XRefEntry;

public interface PdfStringModel extends PdfObject, CosDocument {
  PdfObject getOwner();

  boolean isHexadecimal();

  int getGeneration();

  int getObjectNumber();

  XRefEntry getHandler();

  void setHex(boolean hex);
}
