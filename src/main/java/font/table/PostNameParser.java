/*
 * Matches a start pattern and then collects every byte it passes over until a line ending is met.
 * On notification the collected text becomes the name, and reset clears both for the next run.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

/**
 * Collects a name from the parsed data up to the end of the line.
 */
class PostNameParser extends Parser {
	/**
	 * Collects the characters of the name.
	 */
	private TextBuffer nameBuilder;

	/**
	 * the value of String
	 */
	private String name;

	/**
	 * Creates a new instance.
	 * @param context the value of TableOptions
	 * @param parent the value of Parser
	 */
	public PostNameParser(TableOptions context, Parser parent) {
		super(context, parent);
		patterns = new byte[][] { CodePage.getInstance().getBytes("TrackKern") };
		// The two-byte CRLF sequence is listed ahead of the lone CR and LF, covering all three
		// line-ending forms.
		endPatterns = new byte[][] { CodePage.getInstance().getBytes("\r\n"),
				CodePage.getInstance().getBytes("\r"),
				CodePage.getInstance().getBytes("\n") };
		super.setChildren(new PatternRule[0]);
	}

	/**
	 * @param index a value of type Object.
	 */
	@Override
	public final void accept(Object index) {
		super.accept(index);
	}

	/**
	 * Appends the data byte at the given index to the name, then advances.
	 * @param index a value of type int.
	 */
	@Override
	protected final void advanceCounter(int index) {
		// Each byte is decoded on its own before the counter moves on, so the name grows one byte
		// at a time in data order.
		nameBuilder.appendString(CodePage.getInstance().getString(
				new byte[] { data[index] }));
		super.advanceCounter(index);
	}

	/**
	 * Reset the parser state
	 */
	@Override
	public final void reset() {
		name = null;
		// nameBuilder is created only here, so reset must run before advanceCounter appends to it.
		nameBuilder = new TextBuffer();
		super.reset();
	}

	/**
	 * Stores the collected name.
	 */
	@Override
	protected final void notifyListener() {
		// The name is set before the superclass call, so getName already returns it while that
		// call runs.
		name = nameBuilder.toString();
		super.notifyListener();
	}

	/**
	 * Get name.
	 * @return the value of String
	 */
	public final String getName() {
		return name;
	}
}
