/*
 * Defines the encoder contract. An encoder writes a value node to a byte writer, with or without a
 * lengths array, or handles a token array together with a byte reader.
 */
package codec.state;

import app.codec.number.PdfObject;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;

public interface NodeEncoder {
	public abstract void writeWithLengths(ByteWriter byteWriter, PdfObject valueNode, long lengths[]);

	public abstract void write(ByteWriter byteWriter, PdfObject valueNode);

	public abstract void writeTokens(ByteReader streamReader, PdfObject[] tokens);
}
