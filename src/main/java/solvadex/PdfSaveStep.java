/*
 * A single stage of saving a document, which writes through the given writer.
 */
package solvadex;

import app.bitstream.BitStreamOps;
import app.stream.lexer.ByteWriter;

public interface PdfSaveStep
{
  void save(ByteWriter writer, BitStreamOps document);
}
