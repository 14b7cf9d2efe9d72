/*
 * A compiled regular expression with the option codes of the ported runtime: 1 ignores case,
 * 2 makes ^ and $ match at line breaks, 16 lets . match line breaks, 32 ignores white space and
 * # comments in the pattern. Matches are RegexMatch objects; a search for all matches walks the
 * text left to right, each search starting where the previous match ended.
 */
package app.arrays.text.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexPattern {

    private final Pattern pattern;

    public RegexPattern(String pattern) {
        this(pattern, 0);
    }

    public RegexPattern(String pattern, int options) {
        this.pattern = Pattern.compile(pattern, flags(options));
    }

    private static int flags(int options) {
        int f = 0;
        if ((options & 1) != 0) f |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        if ((options & 2) != 0) f |= Pattern.MULTILINE;
        if ((options & 16) != 0) f |= Pattern.DOTALL;
        if ((options & 32) != 0) f |= Pattern.COMMENTS;
        return f;
    }

    /** True when the pattern occurs anywhere in text. */
    public boolean matches(String text) {
        return pattern.matcher(text).find();
    }

    /** A Java matcher of this pattern over text. */
    public Matcher matcher(String text) {
        return pattern.matcher(text);
    }

    /** The first match in text; its getMatched() is false when there is none. */
    public RegexMatch match(String text) {
        return new RegexMatch(pattern, text);
    }

    /** The first match in text at or after start. */
    public RegexMatch match(String text, int start) {
        return new RegexMatch(pattern, text, start);
    }

    /** Every match in text, left to right, not overlapping. */
    public MatchList matchAll(String text) {
        MatchList list = new MatchList();
        int start = 0;
        while (start <= text.length()) {
            RegexMatch m = new RegexMatch(pattern, text, start);
            if (!m.getMatched()) break;
            list.addMatch(m);
            Matcher matcher = RegexMatch.getMatcher(m);
            start = matcher.end() > matcher.start() ? matcher.end() : matcher.end() + 1;
        }
        return list;
    }

    public MatchList applyStyleName(String text) {
        return matchAll(text);
    }

    public MatchList findAll(String text) {
        return matchAll(text);
    }

    /** text with every match replaced by what formatter gives for it. */
    public String replaceAll(String text, app.core.regex.MatchFormatter formatter) {
        return formatter.replaceIn(pattern, text);
    }

    public String replaceMatches(String text, app.core.regex.MatchFormatter formatter) {
        return replaceAll(text, formatter);
    }

    public static RegexMatch match(String text, String pattern) {
        return new RegexPattern(pattern).match(text);
    }

    public static boolean matches(String text, String pattern) {
        return new RegexPattern(pattern).matches(text);
    }

    public static MatchList matches(String text, String pattern, int options) {
        return new RegexPattern(pattern, options).matchAll(text);
    }

    @Override
    public String toString() {
        return pattern.pattern();
    }
}
