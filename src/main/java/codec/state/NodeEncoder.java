/*
 * Defines the encoder contract. An encoder writes a value node to a byte writer, with or without a
 * lengths array, or handles a token array together with a byte reader.
 */
package codec.state;

import app.codec.number.ValueNode;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;

public interface NodeEncoder {
	public abstract void writeWithLengths(ByteWriter byteWriter, ValueNode valueNode, long lengths[]);

	public abstract void write(ByteWriter byteWriter, ValueNode valueNode);

	public abstract void writeTokens(ByteReader streamReader, ValueNode[] tokens);
}
