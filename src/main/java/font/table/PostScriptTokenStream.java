/*
 * Pattern rule that starts on "/" and ends on a space, collecting each byte it advances over into
 * a text buffer. When the rule notifies its listener, the collected text becomes the value
 * returned by getText. reset clears both the text and the buffer.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

class PostScriptTokenStream extends PatternRule
{
	private TextBuffer buffer;
	private String text;
	
	public PostScriptTokenStream(PatternRule parent, byte[] data)
	{
		super(parent, data);
		super.patterns = new byte[][] { CodePage.getInstance().getBytes("/") };
		super.endPatterns = new byte[][] { CodePage.getInstance().getBytes(" ") };
		buffer = new TextBuffer();
	}
	
	public final String getText()
	{
		return this.text;
	}
	
	@Override
	protected final void advanceCounter(int value)
	{
		// Each byte is decoded on its own through the shared code page before the base class
		// advances.
		buffer.appendString(CodePage.getInstance().getString(new byte[] { super.data[value] }));
		super.advanceCounter(value);
	}
	
	@Override
	public final void reset()
	{
		// getText returns null from here until the next notification.
		this.text = null;
		this.buffer = new TextBuffer();
		super.reset();
	}
	
	@Override
	protected final void notifyListener()
	{
		// The text is set before the listener runs, so a listener calling getText sees the current
		// token.
		this.text = buffer.toString();
		super.notifyListener();
	}
}
