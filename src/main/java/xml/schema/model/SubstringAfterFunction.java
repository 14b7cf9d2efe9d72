/*
 * Implements the two-argument substring-after string function over an argument chain. The
 * constructor splits a chain of exactly two links into haystack and needle expressions. Evaluation
 * turns both into strings against the same context and returns the text after the first match of
 * the needle. The call counts as constant only when both argument expressions are.
 */
package xml.schema.model;

import app.arrays.StringHelper;

final class SubstringAfterFunction extends AbstractNode {

    private Expression haystack;
    private Expression needle;

    public SubstringAfterFunction(ChainNode chain) {
        // Rejects a null chain, a chain of one link, and a chain of three or more links, so after
        // construction both fields are always set.
        if(chain == null || chain.getNext() == null || chain.getNext().getNext() != null) {
            throw new XPathSyntaxException("substring-after takes 2 args");
        }
        this.haystack = chain.getExpr();
        this.needle = chain.getNext().getExpr();
    }

    @Override
    public final Object evaluate(NodeIterator context) {
        String s = this.haystack.evaluateString(context);
        String find = this.needle.evaluateString(context);
        int p = StringHelper.indexOfOrdinal(s, find);
        // No match gives the empty result. For a match, the result starts right after the needle:
        // haystack "a=b=c" with needle "=" gives p = 1, so the text from index 2 is returned,
        // "b=c".
        if(p < 0) {
            return "";
        }
        return StringHelper.substringFrom(s,p + find.length());
    }

    @Override
    public final int getArity() {
        return 1;
    }

    @Override
    final boolean isConstant() {
        return haystack.isConstant() && needle.isConstant();
    }

    @Override
    public final String toString() {
        return StringHelper.concatStrings("substring-after(", this.haystack.toString(), ",", this.needle.toString(), ")");
    }

}
