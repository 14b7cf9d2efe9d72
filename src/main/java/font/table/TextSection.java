/*
 * Text collector that sets KPX as its pattern and CR LF, CR and LF as its end patterns, appending
 * each byte it is given to a buffer. reset must run before advanceCounter because it creates the
 * buffer, and notifyListener turns the buffer into the string that getText returns.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

class TextSection extends Parser {
    private TextBuffer buffer;

    public TextSection(TableOptions options, Parser parent) {
        super(options, parent);
        this.patterns = new byte[][] { CodePage.getInstance().getBytes("KPX") };
        this.endPatterns = new byte[][]{ CodePage.getInstance().getBytes("\r\n"), CodePage.getInstance().getBytes("\r"),
                CodePage.getInstance().getBytes("\n") };
        // No child rules are nested under this parser.
        super.setChildren(new PatternRule[0]);
    }

    @Override
    public final void accept(Object param) {
        super.accept(param);
    }

    @Override
    protected final void advanceCounter(int num) {
        var ch = bytes[num];
        // Bytes above 127 are stored as '?', so the text stays ASCII.
        if ((ch & 0xff) > 127)
            ch = '?';
        buffer.appendChar((char) ch);
        super.advanceCounter(num);
    }

    @Override
    public final void reset() {
        // Text stays null until the next notifyListener, so getText never returns text from an
        // earlier run.
        text = null;
        buffer = new TextBuffer();
        super.reset();
    }

    @Override
    protected final void notifyListener() {
        text = buffer.toString();
        super.notifyListener();
    }

    private String text;

    public final String getText() {
        return text;
    }

}
