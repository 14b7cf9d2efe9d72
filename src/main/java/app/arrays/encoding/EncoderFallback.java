/*
 * An encoder error action that puts a fixed string, "?" unless another is given, in place of each
 * char the code page cannot encode. The string is handed out by a StringFallbackBuffer.
 */
package app.arrays.encoding;

import app.arrays.NullArgumentException;

public final class EncoderFallback extends CodingErrorAction2 {

	private final String defaultString;

	public EncoderFallback() {
		this("?");
	}

	public EncoderFallback(String replacement) {
		if (replacement == null)
			throw new NullArgumentException("replacement");
		this.defaultString = replacement;
	}

	public String getDefaultString() {
		return this.defaultString;
	}

	@Override
	public final int length() {
		return this.defaultString.length();
	}

	@Override
	public final EncoderResult createResult() {
		return new StringFallbackBuffer(this);
	}

	@Override
	public final boolean equals(final Object obj) {
		return obj instanceof EncoderFallback && this.defaultString.equals(((EncoderFallback) obj).defaultString);
	}

	@Override
	public final int hashCode() {
		return this.defaultString.hashCode();
	}
}
