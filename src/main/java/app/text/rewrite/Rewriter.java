/*
 * Picks a string rewriter: create returns a FlagRewriter when the text contains Arabic and null
 * otherwise, so callers must check the result.
 */
package app.text.rewrite;

import app.text.bidi.ArabicBidiShaper;

public abstract class Rewriter {

    public abstract String rewrite(final String s, final boolean b);

    public abstract String rewriteAt(final String s, final boolean b, final int n);

    public static Rewriter create(final String str) {
        if (ArabicBidiShaper.containsArabic(str)) {
            return new FlagRewriter();
        }
        return null;
    }
}
