/*
 * Fallback buffer that never yields characters: remaining is zero, nextChar returns '\0', and
 * fallback always throws MalformedException.
 */
package app.arrays.encoding;

public final class UnderflowResult extends FallbackBuffer {

	@Override
	public final int remaining() {
		return 0;
	}

	@Override
	public final boolean fallback(byte[] buffer, int index) {
		throw new MalformedException(null, buffer, index);
	}

	@Override
	public final char nextChar() {
		return '\0';
	}
}
