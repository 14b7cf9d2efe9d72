/*
 * Describes an encodable element: a header that CodecImpl uses as its encoder cache key, a numeric
 * type that drives separator choices, and byte and reader tests that ReaderWrapper uses to
 * recognise the element in input.
 */
package codec.state;

import app.arrays.TypeInfo;
import app.codec.number.PdfObject;
import app.stream.lexer.ByteReader;

public interface Element2 {

	public abstract TypeInfo getHeader();

	public abstract boolean readPrefix(byte[] chunk, ByteReader streamReader, PdfObject[] state);

	public abstract void setEnabled(boolean flag);

	public abstract int getType2();

	public abstract boolean accepts(byte[] chunk);

	public abstract boolean acceptsReader(ByteReader reader);
}
