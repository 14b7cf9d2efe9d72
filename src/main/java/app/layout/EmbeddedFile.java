/*
 * One file attached to a document: the value of an entry in the catalog's "EmbeddedFiles" name
 * tree (a file specification), as NameTree hands it out.
 */
package app.layout;

import app.codec.number.PdfObject;

public final class EmbeddedFile
{
  private final PdfObject fileSpec;

  EmbeddedFile( PdfObject fileSpec )
  {
    this.fileSpec = fileSpec;
  }
}
