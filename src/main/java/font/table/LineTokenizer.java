/*
 * Matches a line that starts with "C" or "CH" and ends at CRLF, CR or LF. Each byte advanced over
 * is decoded through the code page and appended to a buffer. When the match completes, the buffer
 * is turned into the text returned by getText.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.encoding.TextBuilder;

class LineTokenizer extends Parser
{
    private String text;
    private TextBuilder buffer;
    
    public LineTokenizer(final TableOptions tokenSource, final Parser parser) {
        super(tokenSource, parser);
        this.patterns = new byte[][] { CodePage.getInstance().getBytes("C"), CodePage.getInstance().getBytes("CH") };
        this.endPatterns = new byte[][] { CodePage.getInstance().getBytes("\r\n"), CodePage.getInstance().getBytes("\r"), CodePage.getInstance().getBytes("\n") };
        // No child rules are set, so no nested rule is offered inside a line.
        super.setChildren(new PatternRule[0]);
    }
    
    @Override
    public final void accept(final Object o) {
        // Only delegates to the base class.
        super.accept(o);
    }
    
    @Override
    protected final void advanceCounter(final int n) {
        this.buffer.append(CodePage.getInstance().getString(new byte[] { this.data[n] }));
        super.advanceCounter(n);
    }
    
    @Override
    public final void reset() {
        this.text = null;
        // The buffer is created only here, not in the constructor, so advanceCounter depends on
        // reset having run first.
        this.buffer = new TextBuilder();
        super.reset();
    }
    
    @Override
    protected final void notifyListener() {
        // getText returns null from reset until this line runs.
        this.text = this.buffer.toString();
        super.notifyListener();
    }
    
    public final String getText() {
        return this.text;
    }
}
