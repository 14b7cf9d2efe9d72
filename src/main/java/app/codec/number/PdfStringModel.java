/*
 * Declares a PDF string node with its owner, hex flag, length, offset and cross-reference entry.
 */
package app.codec.number;

import pdf.reader.xref.XRefEntry;

public interface PdfStringModel extends PdfObject, CosDocument {
  PdfObject getOwner();

  boolean isHexadecimal();

  int getLength();

  int getOffset();

  XRefEntry getHandler();

  void setHex(boolean hex);

  /**
   * The object number, which getOffset also reports.
   */
  default int getObjectNumber() {
    return getOffset();
  }

  /**
   * The generation number, which getLength also reports.
   */
  default int getGeneration() {
    return getLength();
  }
}
