/*
 * Declares accessors over a document model, extending CosDocument so that callers reach the
 * document, its trees, strings, arrays, version and dictionary through one type; implementations
 * decide how each part is produced.
 */
package app.bitstream;

import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import app.codec.number.PdfVersion;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Document;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.NameTreeEntry;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfArray;

public interface BitStreamOps extends CosDocument {

  Document getCatalog();

  NameTreeEntry getSourceAccess();

  PdfStringModel getInfo();

  void setInfo(final PdfStringModel model);

  PdfArray getPages();

  PdfVersion getCosDoc();

  ArrayNode getIDs();

  /**
   * Reports a ready state that implementations keep.
   */
  boolean isPdfA();

  boolean isModified();

  void setModified(final boolean flag);

  PdfDictionary getEncryption();

  /**
   * Whether an object that cannot be loaded while saving is listed as free rather than left out.
   */
  boolean isStrict();

  /**
   * Whether the document's own stream takes writes, so metadata may be rebuilt before saving.
   */
  boolean isWritable();

  /**
   * Whether the file starts with a linearization dictionary.
   */
  boolean isLinearized();

  /** The newest cross-reference section is a classic xref table, not a cross-reference stream. */
  boolean isClassicXref();

  /** Some object of the document is stored in an object stream. */
  boolean hasObjectStreams();

}
