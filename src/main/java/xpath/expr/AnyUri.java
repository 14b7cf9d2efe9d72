/*
 * Wraps a string as a Uri2 and prefixes anyuri: when the text lacks a valid scheme, while
 * equality, hashing and toString all use the unprefixed text.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.array2.Uri2;

final class AnyUri extends Uri2 {

    private String value;

    public AnyUri(String value) {
        this(value, hasValidScheme(value));
    }

    private AnyUri(String value, boolean flag) {
        super(flag ? value : StringUtils2.concatStrings("anyuri:", value), !flag);
        this.value = value;
    }

    public static boolean sameValue(AnyUri left, AnyUri right) {
        return StringUtils2.equalsOrSame(left.value, right.value);
    }

    /**
     * Every character before the first colon must be a letter, digit, plus, minus or dot; for
     * example, urn:x passes, "a b:c" fails on the space, and abc fails for lacking a colon. An
     * empty scheme such as :x passes because the loop never runs.
     */
    private static boolean hasValidScheme(String value) {
        int colon = StringUtils2.indexOfChar(value, ':');
        if (colon < 0)
            return false;
        else {
            for (int i = 0; i < colon; i++) {
                char ch = value.charAt(i);
                if (ch != '+' && ch != '-' && ch != '.' && !Character.isLetterOrDigit(value.charAt(i)))
                    return false;
            }
            return true;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof AnyUri)
            return sameValue((AnyUri) o, this);
        else
            return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
