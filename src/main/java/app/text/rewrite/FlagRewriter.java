/*
 * Rewrites text through ArabicBidiShaper and always passes the inverse of the caller's flag;
 * rewriteAt takes the synchronous path only when n is 1 and otherwise falls back to rewrite.
 */
package app.text.rewrite;

import app.text.bidi.ArabicBidiShaper;

public final class FlagRewriter extends Rewriter {

    @Override
    public final String rewriteAt(final String s, final boolean b, final int n) {
        if (n == 1) {
            return ArabicBidiShaper.shapeAndReorderSync(s, !b);
        }
        return this.rewrite(s, b);
    }

    @Override
    public final String rewrite(final String s, final boolean b) {
        return ArabicBidiShaper.shapeAndReorder(s, !b);
    }

}
