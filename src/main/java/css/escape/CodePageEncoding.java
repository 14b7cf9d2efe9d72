/*
 * Stand-in for the generated CSS scanner (lexer). The CSS grammar and the scanner generated from
 * it are not part of this build: this class holds only the members its callers use, and asking
 * it for a token throws an UnsupportedOperationException, which the style sheet parsers turn into
 * a warning and an empty sheet.
 */
package css.escape;

import font.face.SimpleSource;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenSource;

public class CodePageEncoding implements TokenSource {
    private final SimpleSource input;

    public CodePageEncoding(SimpleSource input) {
        this.input = input;
    }

    @Override
    public Token nextToken() {
        throw new UnsupportedOperationException("The CSS grammar is not part of this build; CSS text is not scanned.");
    }

    @Override
    public String getSourceName() {
        return this.input.getSourceName();
    }

    /**
     * Where a token was read: its line and column in the scanned text.
     */
    public static class Origin {
        private final int line;
        private final int column;

        public Origin(int line, int column) {
            this.line = line;
            this.column = column;
        }

        public Origin(Origin other) {
            this(other.line, other.column);
        }

        @Override
        public String toString() {
            return this.line + ":" + this.column;
        }
    }
}
