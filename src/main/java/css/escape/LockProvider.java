/*
 * Stand-in for the generated CSS parser. The CSS grammar and the parser generated from it are not
 * part of this build: this class holds only the members its callers use, and parseStylesheet
 * throws an UnsupportedOperationException, which CssParser and FontFaceParser turn into a warning
 * and an empty sheet (or no @font-face rules).
 */
package css.escape;

import app.tree.node2.FontFileSource;
import font.face.IndexedFace;

public class LockProvider {
    private static final String[] TOKEN_NAMES = new String[0];

    private final IndexedFace input;

    public LockProvider(IndexedFace input) {
        this.input = input;
    }

    /**
     * The names of the token types, by type; the stand-in has no grammar and so no names.
     */
    public static String[] tokenNames() {
        return TOKEN_NAMES;
    }

    public FontFileSource parseStylesheet() {
        throw new UnsupportedOperationException("The CSS grammar is not part of this build; CSS text is not parsed.");
    }
}
