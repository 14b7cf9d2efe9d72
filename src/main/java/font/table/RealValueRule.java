/*
 * Pattern rule that recognizes a real number in byte input. A match starts wherever a number
 * begins. Each consumed byte is appended to a text buffer, one decimal point is allowed inside the
 * number, and the number ends at the first byte that neither continues it nor is that point. When
 * the match completes, the buffer text is parsed into the value.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

class RealValueRule extends PatternRule {

    private boolean numeric;

    private boolean dotSeen;

    private TextBuffer buffer;

    private double value;

    public RealValueRule(final PatternRule parent, final byte[] data) {
        super(parent, data);
        // real values have no explicit start or end patterns
        patterns = new byte[0][];
        endPatterns = new byte[0][];
        buffer = new TextBuffer();
    }

    public final double getValue() {
        return value;
    }

    /** {@inheritDoc}
     *
     */
    @Override
    protected final void advanceCounter(final int distance) {
        // Buffers every byte the matcher steps over, so the buffer holds exactly the matched
        // number text.
        buffer.appendString(CodePage.getInstance().getString(new byte[] { input[distance] }));
        super.advanceCounter(distance);
    }

    /** {@inheritDoc}
     *
     */
    @Override
    public final void reset() {
        // -Double.MAX_VALUE marks that no number has been parsed since the reset.
        value = -Double.MAX_VALUE;
        buffer = new TextBuffer();
        numeric = true;
        dotSeen = false;
        super.reset();
    }

    @Override
    protected final boolean matchPattern(final int offset, final byte[][] matched, final int[] start) {
        start[0] = -1;
        matched[0] = null;
        if (CharStringDecoder.startsWithNumber(input, offset)) {
            start[0] = offset;
            matched[0] = new byte[0];
            return true;
        }
        return false;
    }

    @Override
    protected final byte[] findEndPattern(final int offset, final int[] start) {
        start[0] = -1;
        if (CharStringDecoder.startsWithNumber(input, offset)) {
            // still inside the number
            return null;
        }
        // A second '.' or any other non-number byte ends the match just before that byte, and an
        // empty end pattern is returned.
        if (!numeric || dotSeen || input[offset] != '.') {
            start[0] = offset - 1;
            return new byte[0];
        }
        dotSeen = true;
        return null;
    }

    @Override
    protected final void notifyListener() {
        // Parses the whole buffered text only once the match has finished.
        value = CharStringDecoder.parseRealValue(buffer.toString());
        super.notifyListener();
    }

}
