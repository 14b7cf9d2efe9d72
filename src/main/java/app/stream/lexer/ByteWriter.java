/*
 * Output stream contract for bytes, chars, strings and byte ranges; CodecImpl reads getLastByte to
 * decide whether a separator is still needed.
 */
package app.stream.lexer;

import app.arrays.Disposable;

public interface ByteWriter extends PositionedStream, Disposable {

	public abstract void writeByte(byte b);

	public abstract void writeString(String value);

	public abstract void writeChar(char c);

	public abstract byte getLastByte();

	public abstract void write(byte[] chunk);

	public abstract void write(byte[] chunk, int start, int finish);
}
