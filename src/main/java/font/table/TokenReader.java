/*
 * Reads one whitespace-delimited token from the parent's byte stream, collecting every non-space
 * byte it steps over into a text buffer. Its pattern always matches empty, so the token starts at
 * once and runs until a space, '{', '[', CR or LF. When the end is reached, notifyListener
 * captures the text and disables the reader, so it reports one token until reset is called.
 */
package font.table;

class TokenReader extends PatternRule {

	private app.arrays.encoding.TextBuffer buffer;
	private String text;

	public TokenReader(PatternRule parent, byte[] bytes) {
		super(parent, bytes);
		// No start patterns are set; matchPattern below does the start matching by always
		// succeeding.
		this.patterns = new byte[(0)][];
		this.endPatterns = new byte[][] { app.arrays.encoding.CodePage.getInstance().getBytes(" "),
				app.arrays.encoding.CodePage.getInstance().getBytes("{"),
				app.arrays.encoding.CodePage.getInstance().getBytes("["),
				app.arrays.encoding.CodePage.getInstance().getBytes("\r"),
				app.arrays.encoding.CodePage.getInstance().getBytes("\n") };
		this.buffer = new app.arrays.encoding.TextBuffer();
	}

	public final String getText() {
		return this.text;
	}

	@Override
	protected final void advanceCounter(int index) {
		// Bytes are decoded one at a time through the shared code page before the counter moves
		// on, so only single-byte characters reach the buffer whole.
		if ((this.bytes[index] & 0xFF) != ' ') {
			this.buffer
					.appendString(app.arrays.encoding.CodePage.getInstance().getString(new byte[] { this.bytes[index] }));
		}
		super.advanceCounter(index);
	}

	@Override
	public final void reset() {
		// Dropping the text and replacing the buffer keeps characters from a previous token out of
		// the next one.
		this.text = null;
		this.buffer = new app.arrays.encoding.TextBuffer();
		super.reset();
	}

	@Override
	protected final boolean matchPattern(int index, byte[][] matched, int[] newIndex) {
		newIndex[0] = index;
		matched[0] = new byte[(0)];
		return true;
	}

	@Override
	protected final byte[] findEndPattern(int index, int[] newIndex) {
		byte[] result;
		result = super.findEndPattern(index, newIndex);
		if (result != null) {
			// For a '{' or '[' end, the reported position is replaced by index - 1 instead of the
			// delimiter's position; space, CR and LF keep the position super returned.
			if (this.bytes[newIndex[0]] != app.arrays.encoding.CodePage.getInstance().getBytes(" ")[0] && this.bytes[newIndex[0]] != app.arrays.encoding.CodePage.getInstance().getBytes("\r")[0]
					&& this.bytes[newIndex[0]] != app.arrays.encoding.CodePage.getInstance().getBytes("\n")[0]) {
				newIndex[0] = index - 1;
			}
		}
		return result;
	}

	@Override
	protected final void notifyListener() {
		this.text = this.buffer.toString();
		// The reader turns itself off before notifying, so listeners see getText already set and
		// the reader stays off until reset.
		this.setEnabled(false);
		super.notifyListener();
	}
}
