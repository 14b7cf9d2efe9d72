/*
 * Input stream contract for peeking, reading and skipping bytes, chars, names and strings, and for
 * parsing a value node against a CosDocument. ReaderWrapper peeks ahead with peekBytes and hands
 * the reader to Element2.acceptsReader. CodecImpl passes the reader through writeTokens to the
 * encoder it selects.
 */
package app.stream.lexer;

import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.codec.number.CosDocument;
import app.codec.number.PdfObject;

public interface ByteReader extends PositionedStream, Disposable {

	public abstract Chunk readElement();

	public abstract byte peekByte();

	public abstract byte[] peekBytes(int count);

	/**
	 * The next count bytes as text, one character per byte, without moving the position.
	 */
	public default String peekString(int count) {
		byte[] bytes = peekBytes(count);
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			chars[i] = (char) (bytes[i] & 0xFF);
		}
		return new String(chars);
	}

	public abstract void skipWhitespace();

	public abstract PdfObject readValue(CosDocument registry);

	public abstract void reset();

	public abstract AsyncStream getSource();

	public abstract void advance();

	public abstract char peek();

	public abstract byte readByte();

	public abstract char readChar();

	public abstract String readName();

	public abstract int readChars(char[] symbol, int index, int max);

	public abstract int readRaw(byte[] chunk, int index, int max);

	public abstract String readString(int length);

	public abstract String readUntilAny(String[] options, String[] delimiters, boolean include);
}
