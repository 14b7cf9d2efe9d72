/*
 * Runs one regex search over a string and derives names for its groups by scanning the pattern
 * source. Each constructor calls find at once, so getMatched is fixed from then on. getText,
 * getLength and getStart read the Matcher and need a successful find. getGroups parses the pattern
 * text, which the super constructor stores as name, into spans of top-level capturing groups,
 * builds MatchGroups from them and caches the result.
 */
package app.arrays.text.regex;

import app.collections.generic.GrowableList;

import java.util.Iterator;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatch extends MatchGroup {

    private Matcher matcher;

    private boolean found;

    private MatchGroups cachedGroups;

    private int offset2;

    RegexMatch(Pattern regex, String text) {
        // Stores the pattern text as the name, which getGroups later parses.
        super(text, regex.pattern(), false);

        this.matcher = regex.matcher(text);
        this.found = this.matcher.find();
    }

    RegexMatch(Pattern regex, String text, int offset) {
        this(regex, text, offset, 0);
    }

    private RegexMatch(Pattern regex, String text, int offset, int pos) {
        super(text, regex.pattern(), false);

        this.matcher = regex.matcher(text);
        this.offset2 = 0;
        // Searching starts at offset, but Matcher positions stay relative to the start of text.
        this.found = this.matcher.find(offset);
    }

    public static Matcher getMatcher(RegexMatch match) {
        if (match == null) {
            return null;
        }
        return match.matcher;
    }

    // True when an odd number of backslashes directly precede pos.
    private static boolean isEscaped(String expr, int pos) {
        boolean escaped = false;
        int iter = pos;

        // Walks left over backslashes, flipping the flag for each one: two backslashes before pos
        // leave it false, three leave it true.
        while (true) {
            iter--;
            if (iter < 0) {
                break;
            }
            if (expr.charAt(iter) != '\\') {
                break;
            }
            escaped = !escaped;
        }
        return escaped;
    }

    // Group names are the whole pattern followed by the source text of each top-level capturing group.
    public MatchGroups getGroups() {
        if (this.cachedGroups == null) {
            String expression = this.name;

            // bracketLevel tracks character classes so parentheses inside brackets are ignored;
            // parenLevel tracks nesting so only depth-one groups are recorded.
            int bracketLevel = 0;
            int parenLevel = 0;
            GrowableList<GroupSpan>    spans = new GrowableList<GroupSpan>();
            GroupSpan span = new GroupSpan(this, (byte) 0);

            for (int pos = 0; pos < expression.length(); pos++) {
                if ((expression.charAt(pos) == '[') && (!isEscaped(expression, pos))) {
                    bracketLevel++;
                }
                else if ((expression.charAt(pos) == ']') && (!isEscaped(expression, pos))) {
                    bracketLevel--;
                }
                else if (bracketLevel > 0) {
                    continue;
                }
                else if ((expression.charAt(pos) == '(') && (!isEscaped(expression, pos))) {
                    parenLevel++;
                    // Nested groups only raise the level and are never recorded as spans.
                    if (parenLevel > 1) {
                        continue;
                    }

                    // A group opening with ? gets no start, so the start check at its closing
                    // parenthesis skips it and no name is added.
                    if ((expression.charAt(pos + 1) == '?')
                            || ((pos > 0) && (expression.charAt(pos - 1) == '\\')) && (pos > 1) && (expression.charAt(pos - 2) != '\\')) {
                        continue;
                    }

                    span.start = pos + 1;
                }
                else if ((expression.charAt(pos) == ')') && (!isEscaped(expression, pos))) {
                    parenLevel--;
                    if (parenLevel > 0) {
                        continue;
                    }
                    else if ((expression.charAt(pos - 1) == '\\') && ((pos < 2) || (expression.charAt(pos - 2) != '\\'))) {
                        continue;
                    }
                    else if (span.start < 0) {
                        continue;
                    }

                    // Start points just past the opening parenthesis and end at the closing one,
                    // so substring yields the body: for a(b|c)d the span is 2..5 and the name is
                    // b|c.
                    span.end = pos;
                    spans.add(span);
                    // A fresh span is needed because the list keeps a reference to the one just
                    // added.
                    span = new GroupSpan(this, (byte) 0);
                }
            }

            GrowableList<String> groupNames = new GrowableList<String>();
            String wholeMatch;

            wholeMatch = expression;
            // Entry 0 is the whole pattern, standing for group 0; each later entry is one
            // top-level group body, in pattern order.
            groupNames.add3(wholeMatch);
            Iterator<GroupSpan> iterSpans = spans.resettableIterator();

            while (iterSpans.hasNext()) {
                span = iterSpans.next();
                wholeMatch = expression.substring(span.start, span.end);
                groupNames.add(wholeMatch);
            }
            this.cachedGroups = new MatchGroups(this, groupNames);
        }
        return this.cachedGroups;
    }

    @Override
    public String getText() {
        return this.matcher.group();
    }

    @Override
    public boolean getMatched() {
        return this.found;
    }

    public int getLength() {
        // Matcher throws IllegalStateException here when the search failed.
        return this.matcher.end() - this.matcher.start();
    }

    public int getStart() {
        MatchResult result;

        result = this.matcher;

        // offset2 only ever holds zero in this class, so this is the Matcher start in the full
        // text.
        return result.start() + this.offset2;
    }

    @Override
    public String toString() {
        return getText();
    }

}
