/*
 * What a decoder does with bytes it cannot turn into chars. A subclass names how many chars one
 * replacement takes and makes the buffer that hands them out; ReplacementString puts a fixed
 * string in place of the bad bytes and NoReplacement throws instead. The two shared instances are
 * the defaults CodePage gives its code pages.
 */
package app.arrays.encoding;

public abstract class CodecOptions {

	// U+FFFD for the unicode code pages, "?" for every other one
	private static final CodecOptions UNICODE_OPTIONS = new ReplacementString("\uFFFD");
	private static final CodecOptions DEFAULT_OPTIONS = new ReplacementString();

	protected CodecOptions() {}

	public static CodecOptions unicodeOptions() {
		return UNICODE_OPTIONS;
	}

	public static CodecOptions defaultOptions() {
		return DEFAULT_OPTIONS;
	}

	// the most chars one replacement can produce
	public abstract int length();

	public abstract FallbackBuffer createResult();
}
