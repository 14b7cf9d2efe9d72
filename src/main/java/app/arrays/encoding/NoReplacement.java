/*
 * Decoder error option with no replacement text. Its length is zero, each buffer it creates throws
 * MalformedException on the first invalid byte, and all instances compare equal.
 */
package app.arrays.encoding;

/**
 * Decoder fallback whose buffer throws a <code>MalformedException</code>
 * for invalid input bytes.
 */
public final class NoReplacement extends CodecOptions {

	@Override
	public final int length() {
		return 0;
	}

	@Override
	public final FallbackBuffer createResult() {
		return new UnderflowResult();
	}

	@Override
	public final boolean equals(final Object obj) {
		return obj instanceof NoReplacement;
	}

	@Override
	public final int hashCode() {
		return 0;
	}
}
