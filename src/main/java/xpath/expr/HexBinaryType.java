/*
 * Describes the hex-binary type: it decodes text with the inherited decode and wraps the result
 * through TableDirectory.wrap.
 */
package xpath.expr;

final class HexBinaryType extends EncodedTypeBase {
	HexBinaryType() {
		this.whiteSpace = 2;
	}

	@Override
	public final int getTypeCode() {
		return 26;
	}

	@Override
	final int getEncodedLength(String value) {
		// Two hex digits make one byte and an odd trailing digit counts as another, so 7
		// characters give 3 + 1 = 4.
		return value.length() / 2 + value.length() % 2;
	}

	@Override
	public final Object evaluate(String value, TextCodec decoder,
			StringTransform stringDecoder) {
		Object result = TableDirectory.wrap(decode(value));
		return result;
	}

	@Override
	public final int getPrecedence() {
		return 12;
	}

	@Override
	final int getDefaultLength() {
		return DEFAULT_LENGTH;
	}
}
