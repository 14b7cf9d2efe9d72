/*
 * The DateTime value under the name part of the library uses for time stamps; its factories give
 * Attributes values again.
 */
package app.arrays;

import app.array2.DateTime;

public class Attributes extends DateTime {

    public static final Attributes DEFAULT = new Attributes();
    public static final Attributes EMPTY = DEFAULT;

    public Attributes() {
        super();
    }

    public Attributes(int year, int month, int day) {
        super(year, month, day);
    }

    public Attributes(int year, int month, int day, int hour, int minute, int second) {
        super(year, month, day, hour, minute, second);
    }

    public Attributes(long ticks) {
        super(ticks);
    }

    public Attributes(long ticks, int kind) {
        super(ticks, kind);
    }

    private static Attributes of(DateTime value) {
        return new Attributes(value.getTicks(), value.getKind());
    }

    /** The current local time. */
    public static Attributes now() { return of(DateTime.now()); }
    public static Attributes getNow() { return now(); }
    public static Attributes current() { return now(); }
    public static Attributes today() { return of(DateTime.now().getDateOnly()); }
    public static Attributes getDefault() { return DEFAULT; }

    /** Parses text in the given java.time pattern, e.g. "yyyy-MM". */
    public static Attributes parse(String text, String format, Object provider) { return of(parseExact(text, format, provider)); }
    public static Attributes parseDate(String text, String format, Object provider) { return parse(text, format, provider); }
    /** Parses an ISO-8601 date or date-time; the provider names the culture of the text. */
    public static Attributes parse(String text, Object provider) { return of(DateTime.parse(text, provider, 0)); }

    /**
     * Parses an ISO-8601 date or date-time into result[0] and reports whether it matched; on a
     * miss result[0] is left as it was.
     */
    public static boolean tryParse(String text, Object provider, int styles, Attributes[] result) {
        if (text == null) return false;
        try {
            result[0] = of(DateTime.parse(text, provider, styles));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public long ticks() { return getTicks(); }
    /** The date packed into one long, its ticks; era tables store their start dates so. */
    public long pack() { return getTicks(); }

    public Attributes toUniversalTime() { return of(toUtc()); }

    @Override
    public Attributes copy() {
        return new Attributes(getTicks(), getKind());
    }
}
