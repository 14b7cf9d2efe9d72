/*
 * Encoder error action with zero length whose buffers are ThrowingFallbackBuffer instances; all
 * instances are equal and share hash code zero.
 */
package app.arrays.encoding;

public final class ReportAction extends CodingErrorAction2 {

	@Override
	public final int length() {
		return 0;
	}

	@Override
	public final EncoderResult createResult() {
		return new ThrowingFallbackBuffer();
	}

	@Override
	public final boolean equals(final Object obj) {
		return obj instanceof ReportAction;
	}

	@Override
	public final int hashCode() {
		return 0;
	}
}
