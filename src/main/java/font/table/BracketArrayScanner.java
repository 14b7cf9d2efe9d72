/*
 * Matches a bracketed span that starts at '[' and ends at the ']' that closes it, allowing nested
 * brackets. Every consumed byte is decoded through the shared code page and collected in a buffer,
 * while a depth counter tracks nesting. The collected text is published as getText when the
 * listener is notified, and reset clears everything so the scanner can be used again.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

class BracketArrayScanner extends PatternRule {
    private String text;
    private TextBuffer buffer;
    private int depth;

    public BracketArrayScanner(PatternRule parent, byte[] data) {
        super(parent, data);
        this.markDone(true);
        this.patterns = new byte[][]{CodePage.getInstance().getBytes("[")};
        this.endPatterns = new byte[][]{CodePage.getInstance().getBytes("]")};
        this.buffer = new TextBuffer();
    }

    /**
     * Returns null until notifyListener has run after a match, and again after reset.
     */
    public final String getText() {
        return this.text;
    }

    @Override
    protected final void advanceCounter(int position) {
        // Bytes 91 and 93 are the ASCII '[' and ']', so opening brackets raise the nesting depth
        // and closing brackets lower it.
        if ((this.data[position] & 255) == 91) {
            ++this.depth;
        } else if ((this.data[position] & 255) == 93) {
            --this.depth;
        }

        // Each byte is decoded on its own, so the collected text mirrors the consumed input byte
        // for byte.
        this.buffer.appendString(CodePage.getInstance().getString(new byte[]{this.data[position]}));
        super.advanceCounter(position);
    }

    @Override
    public final void reset() {
        this.text = null;
        this.buffer = new TextBuffer();
        this.depth = 0;
        super.reset();
    }

    @Override
    protected final byte[] findEndPattern(int position, int[] endPosHolder) {
        // A value of -1 tells the caller that no end was found at this position.
        endPosHolder[0] = -1;
        byte[] end = CodePage.getInstance().getBytes("]");
        // Only the bracket that closes the outermost level ends the match.
        if (CharStringDecoder.regionMatches(this.data, position, end) && this.depth == 0) {
            endPosHolder[0] = position;
            return end;
        } else {
            return null;
        }
    }

    @Override
    protected final void notifyListener() {
        this.text = this.buffer.toString();
        super.notifyListener();
    }
}
