/*
 * Captures a procedure delimited by braces as text. It starts on '{', appends every byte it passes
 * as a decoded character, and tracks how deeply braces are nested so that only a balanced closing
 * brace ends the match. When the match is reported, the collected text becomes the string returned
 * by getProcedureText.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

class ProcedureScanner extends PatternRule {
	private int depth;
	private TextBuffer buffer;
	private String text;

	public final String getProcedureText() {
		return text;
	}

	public ProcedureScanner(PatternRule parent, byte[] data) {
		super(parent, data);
		markDone(true);
		patterns = new byte[][] { CodePage.getInstance().getBytes("{") };
		endPatterns = new byte[][] { CodePage.getInstance().getBytes("}") };
		buffer = new TextBuffer();
	}

	@Override
	protected final void advanceCounter(int offset) {
		// 123 and 125 are the ASCII codes of '{' and '}', the same bytes as the start and end
		// patterns; depth is updated before super.advanceCounter runs.
		if (data[offset] == 123)
			depth++;
		else if (data[offset] == 125)
			depth--;
		buffer.appendString(CodePage.getInstance().getString(new byte[] { data[offset] }));
		super.advanceCounter(offset);
	}

	@Override
	public final void reset() {
		text = null;
		buffer = new TextBuffer();
		depth = 0;
		super.reset();
	}

	@Override
	protected final byte[] findEndPattern(int offset, int[] pos) {
		pos[0] = -1;
		byte[] pattern = super.getEndPatterns()[0];
		// only the closing brace of the outermost procedure ends it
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
