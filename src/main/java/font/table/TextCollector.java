/*
 * Parser that collects one line of text. With no start patterns, every consumed byte is decoded
 * through the default code page and appended to a buffer until a CR, LF or CRLF end marker.
 * notifyListener then turns the buffer into the text returned by getText.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

class TextCollector extends Parser {
	public TextCollector(TableOptions context, Parser parent) {
		super(context, parent);
		this.setEnabled(true);
		this.patterns = new byte[0][];
		this.endPatterns = new byte[][] { CodePage.getDefault().getBytes("\r\n"),
				CodePage.getDefault().getBytes("\r"),
				CodePage.getDefault().getBytes("\n") };
		this.buffer = new TextBuffer();
	}

	@Override
	protected final void advanceCounter(int byteCode) {
		this.buffer.appendString(CodePage.getDefault().getString(
				new byte[] { data[byteCode] }));
		super.advanceCounter(byteCode);
	}

	@Override
	public final void reset() {
		this.text = null;
		this.buffer = new TextBuffer();
		super.reset();
	}

	@Override
	protected final boolean matchPattern(int index,
			byte[][] replacementStrings, int[] skipLength) {
		// Any position counts as a match, skipping up to index and replacing with nothing.
		skipLength[0] = index;
		replacementStrings[0] = new byte[0];
		return true;
	}

	private String text;

	@Override
	protected final void notifyListener() {
		this.text = this.buffer.toString();
		super.notifyListener();
	}

	private TextBuffer buffer;

	public final String getText() {
		return text;
	}
}
