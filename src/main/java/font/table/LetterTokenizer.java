/*
 * Collects bytes, each decoded on its own through the code page, until a space ends the match.
 * There are no start patterns. Any ASCII letter at the current position also counts as a match.
 * The collected text is exposed after notifyListener.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.encoding.TextBuilder;
import app.arrays.text.regex.RegexPattern;

class LetterTokenizer extends PatternRule
{
    private TextBuilder buffer;
    private String text;
    private static RegexPattern blue;
    
    public LetterTokenizer(final PatternRule parent, final byte[] data) {
        super(parent, data);
        this.patterns = new byte[0][];
        this.endPatterns = new byte[][] { CodePage.getInstance().getBytes(" ") };
        this.buffer = new TextBuilder();
    }
    
    public final String getText() {
        return this.text;
    }
    
    @Override
    protected final void advanceCounter(final int n) {
        this.buffer.append(CodePage.getInstance().getString(new byte[] { this.data[n] }));
        super.advanceCounter(n);
    }
    
    @Override
    public final void reset() {
        this.text = null;
        this.buffer = new TextBuilder();
        super.reset();
    }
    
    @Override
    protected final boolean matchPattern(final int n, final byte[][] array, final int[] array2) {
        // A letter is reported as a match at n with an empty pattern. The index goes into
        // array2[0] and the pattern into array[0], and the base matching is not consulted.
        if (LetterTokenizer.blue.matches(CodePage.getInstance().getString(new byte[] { this.data[n] }))) {
            array2[0] = n;
            array[0] = new byte[0];
            return true;
        }
        return super.matchPattern(n, array, array2);
    }
    
    @Override
    protected final void notifyListener() {
        // text stays null after reset until this runs.
        this.text = this.buffer.toString();
        super.notifyListener();
    }
    
    static {
        // Compiled once and shared by every instance, with flags 0.
        LetterTokenizer.blue = new RegexPattern("[a-zA-Z]", 0);
    }
}
