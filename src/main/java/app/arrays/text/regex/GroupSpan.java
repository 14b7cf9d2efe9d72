/*
 * Mutable start and end indexes of one group body within a pattern string; -1 means not yet set.
 */
package app.arrays.text.regex;

class GroupSpan {

    int start = -1;

    int end = -1;

    private GroupSpan(RegexMatch m) {
        super();
    }

    GroupSpan(RegexMatch m, byte b) {
        this(m);
    }

}
