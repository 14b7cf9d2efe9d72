/*
 * Captures a string in parentheses as text, in the same way as the brace scanner. It starts on
 * '(', appends each byte it passes as a decoded character, and counts nesting so that inner pairs
 * stay part of the string. getStringText returns null until the match is reported, and again after
 * reset.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

class ParenStringScanner extends PatternRule {
	private int depth;
	private TextBuffer buffer;
	private String text;

	public ParenStringScanner(PatternRule parent, byte[] data) {
		super(parent, data);
		markDone(true);
		patterns = new byte[][] { CodePage.getInstance().getBytes("(") };
		// There are no stored end patterns; findEndPattern builds the bytes for ')' itself on
		// every call.
		endPatterns = new byte[0][];
		buffer = new TextBuffer();
	}

	public final String getStringText() {
		return text;
	}

	@Override
	protected final void advanceCounter(int offset) {
		// Masking with 0xFF compares the byte as unsigned; 40 and 41 are the ASCII codes of '('
		// and ')'.
		if ((data[offset] & 0xFF) == 40)
			depth++;
		else if ((data[offset] & 0xFF) == 41)
			depth--;
		buffer.appendString(CodePage.getInstance().getString(new byte[] { data[offset] }));
		super.advanceCounter(offset);
	}

	@Override
	public final void reset() {
		text = null;
		depth = 0;
		buffer = new TextBuffer();
		super.reset();
	}

	@Override
	protected final byte[] findEndPattern(int offset, int[] pos) {
		pos[0] = -1;
		byte[] pattern = CodePage.getInstance().getBytes(")");
		// only the outermost closing parenthesis ends the string
		if (CharStringDecoder.regionMatches(data, offset, pattern)) {
			if (depth == 0) {
				pos[0] = offset;
				return pattern;
			}
		}
		return null;
	}

	@Override
	protected final void notifyListener() {
		text = buffer.toString();
		super.notifyListener();
	}
}
