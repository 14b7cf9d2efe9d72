/*
 * Hands out the string of a ReplacementString, one char per nextChar call, each time a decoder
 * meets bytes it cannot decode. remaining tells how many chars of the current replacement are
 * left; reset drops them.
 */
package app.arrays.encoding;

import app.arrays.NullArgumentException;

public final class ReplacementEncoder extends FallbackBuffer {

	private final String replacement;
	private int position;
	private int end;

	public ReplacementEncoder(ReplacementString fallback) {
		if (fallback == null)
			throw new NullArgumentException("fallback");
		this.replacement = fallback.getValue();
	}

	@Override
	public final boolean fallback(byte[] bytes, int index) {
		this.position = 0;
		this.end = this.replacement.length();
		return this.end > 0;
	}

	@Override
	public final char nextChar() {
		return this.position < this.end ? this.replacement.charAt(this.position++) : '\0';
	}

	@Override
	public final int remaining() {
		return this.end - this.position;
	}

	@Override
	public final void reset() {
		this.position = 0;
		this.end = 0;
	}
}
