/*
 * Declares a PDF string node with its owner, hex flag, length, offset and cross-reference entry.
 */
package app.codec.number;

import pdf.reader.xref.XRefEntry;

public interface PdfStringModel extends PdfObject, CosDocument {
  PdfObject getOwner();

  boolean isHexadecimal();

  int getLength();

  int getObjectNumber();

  XRefEntry getHandler();

  void setHex(boolean hex);

  /**
   * The generation number, which getLength also reports.
   */
  default int getGeneration() {
    return getLength();
  }
}
