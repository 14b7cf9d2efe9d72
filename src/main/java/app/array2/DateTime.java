/*
 * A point in time as a count of 100-nanosecond ticks since 0001-01-01 00:00 of the proleptic
 * Gregorian calendar, with a kind: 0 unspecified, 1 UTC, 2 local. Instances are values: copy and
 * copyTo give independent ones. Comparisons look at the ticks only.
 */
package app.array2;

import app.arrays.InvalidFormatException;
import app.arrays.TimeSpan;
import css.values.Copyable;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;

public class DateTime extends Copyable<DateTime> implements Comparable<DateTime> {

    public static final long TICKS_PER_MILLISECOND = 10_000L;
    public static final long TICKS_PER_SECOND = 10_000_000L;
    public static final long TICKS_PER_DAY = 86_400L * TICKS_PER_SECOND;
    /** Ticks from 0001-01-01 to 1970-01-01. */
    private static final long UNIX_EPOCH_TICKS = 719_162L * TICKS_PER_DAY;
    private static final long MAX_TICKS = 3_652_059L * TICKS_PER_DAY - 1;

    public static final int UNSPECIFIED = 0, UTC = 1, LOCAL = 2;

    public static final DateTime MinValue = new DateTime(0L);
    public static final DateTime MaxValue = new DateTime(MAX_TICKS);
    public static final DateTime minValue = MinValue;
    public static final DateTime maxValue = MaxValue;
    public static final DateTime MIN_VALUE = MinValue;
    public static final DateTime MAX_VALUE = MaxValue;
    public static final DateTime EMPTY = MinValue;
    public static final DateTime DEFAULT = MinValue;
    public static final DateTime UNSET = MinValue;
    public static final DateTime EPOCH = new DateTime(UNIX_EPOCH_TICKS, UTC);

    private long ticks;
    private int kind;

    public DateTime() {
        this(0L);
    }

    public DateTime(long ticks) {
        this(ticks, UNSPECIFIED);
    }

    public DateTime(long ticks, int kind) {
        if (ticks < 0 || ticks > MAX_TICKS) throw new IllegalArgumentException("Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.");
        this.ticks = ticks;
        this.kind = kind;
    }

    public DateTime(int year, int month, int day) {
        this(year, month, day, 0, 0, 0, 0, UNSPECIFIED);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        this(year, month, day, hour, minute, second, 0, UNSPECIFIED);
    }

    /** The last argument is the kind (0 unspecified, 1 UTC, 2 local). */
    public DateTime(int year, int month, int day, int hour, int minute, int second, long kind) {
        this(year, month, day, hour, minute, second, 0, (int) kind);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int kind) {
        this(toTicks(LocalDateTime.of(year, month, day, hour, minute, second)) + millisecond * TICKS_PER_MILLISECOND, kind);
    }

    private static long toTicks(LocalDateTime time) {
        long seconds = time.toEpochSecond(ZoneOffset.UTC);
        return UNIX_EPOCH_TICKS + seconds * TICKS_PER_SECOND + time.getNano() / 100;
    }

    private LocalDateTime toLocalDateTime() {
        long t = ticks - UNIX_EPOCH_TICKS;
        long seconds = Math.floorDiv(t, TICKS_PER_SECOND);
        int nanos = (int) Math.floorMod(t, TICKS_PER_SECOND) * 100;
        return LocalDateTime.ofEpochSecond(seconds, nanos, ZoneOffset.UTC);
    }

    /** The empty value, MinValue. */
    public static DateTime empty() {
        return EMPTY;
    }

    /** A new default value, equal to MinValue. */
    public static DateTime createDefault() {
        return new DateTime(0L);
    }

    /** The current local time. */
    public static DateTime now() {
        return new DateTime(toTicks(LocalDateTime.now()), LOCAL);
    }

    public static DateTime getNow() {
        return now();
    }

    /** The current local time, as now. */
    public static DateTime current() {
        return now();
    }

    /** This value in UTC, as toUtc. */
    public DateTime toLowerInvariant() {
        return toUtc();
    }

    /** The current time in UTC. */
    public static DateTime utcNow() {
        return new DateTime(toTicks(LocalDateTime.now(ZoneOffset.UTC)), UTC);
    }

    public static DateTime fromDate(java.util.Date date) {
        return new DateTime(UNIX_EPOCH_TICKS + date.getTime() * TICKS_PER_MILLISECOND, UTC);
    }

    /** The same instant with another kind. */
    public static DateTime withKind(DateTime value, int kind) {
        return new DateTime(value.ticks, kind);
    }

    /** The same ticks with the kind given as a number (0 unspecified, 1 UTC, 2 local). */
    public static DateTime withKind(long ticks, long kind) {
        return new DateTime(ticks, (int) kind);
    }

    /** The UTC value of a local time at the offset: the offset taken off its ticks. */
    public static DateTime applyOffset(DateTime local, TimeZoneOffset offset) {
        return new DateTime(local.ticks - offset.getTicks(), local.kind);
    }

    /** Compares the ticks with value: negative, zero or positive. */
    public int compareTicks(long value) {
        return Long.compare(ticks, value);
    }

    /** The ticks past the whole second, 0 to 9 999 999. */
    public long getSubSecondTicks() { return ticks % TICKS_PER_SECOND; }

    public long getTicks() { return ticks; }
    /** The ticks, as getTicks. */
    public long getValue() { return ticks; }

    /** Midnight of the same day, same kind. */
    public DateTime getDateOnly() { return new DateTime(ticks - ticks % TICKS_PER_DAY, kind); }

    public java.util.Date toDate() {
        return kind == UTC ? new java.util.Date(toMillis())
                : java.util.Date.from(toLocalDateTime().atZone(ZoneId.systemDefault()).toInstant());
    }

    /** A calendar with the same date and time fields, in UTC for a UTC value and else the system zone. */
    public java.util.Calendar toCalendar() {
        LocalDateTime time = toLocalDateTime();
        java.util.Calendar calendar = java.util.Calendar.getInstance(
                kind == UTC ? java.util.TimeZone.getTimeZone("UTC") : java.util.TimeZone.getDefault());
        calendar.clear();
        calendar.set(time.getYear(), time.getMonthValue() - 1, time.getDayOfMonth(),
                time.getHour(), time.getMinute(), time.getSecond());
        calendar.set(java.util.Calendar.MILLISECOND, time.get(ChronoField.MILLI_OF_SECOND));
        return calendar;
    }
    public int getKind() { return kind; }
    public int getYear() { return toLocalDateTime().getYear(); }
    public int getMonth() { return toLocalDateTime().getMonthValue(); }
    public int getDay() { return toLocalDateTime().getDayOfMonth(); }
    public int getHour() { return toLocalDateTime().getHour(); }
    public int getMinute() { return toLocalDateTime().getMinute(); }
    public int getSecond() { return toLocalDateTime().getSecond(); }
    public int getMillisecond() { return toLocalDateTime().get(ChronoField.MILLI_OF_SECOND); }
    /** 0 for Sunday to 6 for Saturday. */
    public int getDayOfWeek() { return toLocalDateTime().getDayOfWeek().getValue() % 7; }

    /** Milliseconds since 1970-01-01 of these ticks. */
    public long toMillis() {
        return (ticks - UNIX_EPOCH_TICKS) / TICKS_PER_MILLISECOND;
    }

    public long getMillis() {
        return toMillis();
    }

    /** This local or unspecified time converted to UTC with the system time zone. */
    public DateTime toUtc() {
        if (kind == UTC) return copy();
        LocalDateTime utc = toLocalDateTime().atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
        return new DateTime(toTicks(utc), UTC);
    }

    public DateTime addTicks(long value) { return new DateTime(ticks + value, kind); }
    public DateTime addMilliseconds(double value) { return addTicks((long) (value * TICKS_PER_MILLISECOND)); }
    public DateTime addSeconds(double value) { return addTicks((long) (value * TICKS_PER_SECOND)); }
    public DateTime addDays(double value) { return addTicks((long) (value * TICKS_PER_DAY)); }

    /** The time between two values, as a TimeSpan of ticks. */
    public static TimeSpan subtract(DateTime a, DateTime b) {
        return new TimeSpan(a.ticks - b.ticks);
    }

    /** The time from other to this value. */
    public TimeZoneOffset subtract(DateTime other) {
        return new TimeZoneOffset(ticks - other.ticks);
    }

    public static int compare(DateTime a, DateTime b) {
        return Long.compare(a.ticks, b.ticks);
    }

    /** Compares two tick counts: negative, zero or positive. */
    public static int compare(long ticksA, long ticksB) {
        return Long.compare(ticksA, ticksB);
    }

    public static boolean greaterThan(DateTime a, DateTime b) { return a.ticks > b.ticks; }
    public static boolean lessThan(DateTime a, DateTime b) { return a.ticks < b.ticks; }
    /** Whether a is earlier than b, as lessThan. */
    public static boolean isBefore(DateTime a, DateTime b) { return a.ticks < b.ticks; }

    public static boolean isEqualTo(DateTime a, DateTime b) { return a.ticks == b.ticks; }
    public static boolean isOnOrAfter(DateTime a, DateTime b) { return a.ticks >= b.ticks; }
    public static boolean isOnOrBefore(DateTime a, DateTime b) { return a.ticks <= b.ticks; }

    public static boolean equalsOrSame(DateTime a, DateTime b) {
        return a == b || a != null && b != null && a.ticks == b.ticks;
    }

    /** Parses text in the given java.time pattern ("yyyy-MM-dd", "---dd", ...). */
    public static DateTime parseExact(String text, String format, Object provider) {
        java.time.format.DateTimeFormatterBuilder b = new java.time.format.DateTimeFormatterBuilder().appendPattern(format)
                .parseDefaulting(ChronoField.YEAR_OF_ERA, 1).parseDefaulting(ChronoField.MONTH_OF_YEAR, 1)
                .parseDefaulting(ChronoField.DAY_OF_MONTH, 1);
        java.time.temporal.TemporalAccessor parsed = b.toFormatter(java.util.Locale.ROOT).parse(text.trim());
        if (!parsed.isSupported(ChronoField.HOUR_OF_DAY))
            parsed = b.parseDefaulting(ChronoField.HOUR_OF_DAY, 0).toFormatter(java.util.Locale.ROOT).parse(text.trim());
        return new DateTime(toTicks(LocalDateTime.from(parsed)));
    }

    /**
     * Parses text in the first of the .NET-style patterns that fits it: a run of f is that many
     * digits of a fraction of a second, zzz an offset such as +01:00 and Z a literal Z for UTC.
     * A value with an offset or Z is turned into UTC and gets the UTC kind; fields a pattern lacks
     * default as in parseExact. Fails as parseExact does when no pattern fits.
     */
    public static DateTime parseWithPatterns(String text, String[] patterns, Object provider, int styles) {
        String t = text.trim();
        RuntimeException failure = new java.time.format.DateTimeParseException("Text '" + text + "' fits none of the patterns", t, 0);
        for (String pattern : patterns) {
            StringBuilder p = new StringBuilder();
            boolean utc = false;
            boolean quoted = false;
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                if (c == '\'') {
                    quoted = !quoted;
                    p.append(c);
                } else if (quoted) {
                    p.append(c);
                    if (c == 'Z') utc = true;
                } else if (c == 'f') {
                    p.append('S');
                } else if (pattern.startsWith("zzz", i)) {
                    p.append("xxx");
                    i += 2;
                } else if (c == 'Z') {
                    p.append("'Z'");
                    utc = true;
                } else {
                    p.append(c);
                }
            }
            boolean offset = utc || pattern.contains("zzz");
            try {
                DateTimeFormatter f = new java.time.format.DateTimeFormatterBuilder().appendPattern(p.toString())
                        .parseDefaulting(ChronoField.YEAR_OF_ERA, 1).parseDefaulting(ChronoField.MONTH_OF_YEAR, 1)
                        .parseDefaulting(ChronoField.DAY_OF_MONTH, 1).parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
                        .toFormatter(java.util.Locale.ROOT);
                java.time.temporal.TemporalAccessor parsed = f.parse(t);
                LocalDateTime local = LocalDateTime.from(parsed);
                if (!offset)
                    return new DateTime(toTicks(local));
                ZoneOffset zone = utc ? ZoneOffset.UTC : ZoneOffset.from(parsed);
                return new DateTime(toTicks(local.atOffset(zone).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime()), UTC);
            } catch (RuntimeException e) {
                failure = e;
            }
        }
        throw failure;
    }

    /** Compares two tick counts: negative, zero or positive, as compareTicks does for one value. */
    public static int compareTicks(long ticksA, long ticksB) {
        return Long.compare(ticksA, ticksB);
    }

    /**
     * Parses text in format into result[0] and reports whether it matched; on a miss result[0] is
     * left as it was. Letters that are no date or time field (such as the T between date and
     * time) stand for themselves.
     */
    public static boolean tryParseExact(String text, String format, Object provider, int styles, DateTime[] result) {
        if (text == null || format == null) return false;
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (Character.isLetter(c) && "yMdHhmsSa".indexOf(c) < 0) {
                pattern.append('\'').append(c).append('\'');
            } else if (c == '\'') {
                pattern.append("''");
            } else {
                pattern.append(c);
            }
        }
        try {
            result[0] = parseExact(text, pattern.toString(), provider);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Parses an ISO-8601 date or date-time; one with a zone offset or Z is turned into UTC and
     * gets the UTC kind.
     */
    public static DateTime parse(String text, Object provider, int styles) {
        String t = text.trim();
        try {
            java.time.OffsetDateTime time = java.time.OffsetDateTime.parse(t);
            return new DateTime(toTicks(time.withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime()), UTC);
        } catch (java.time.format.DateTimeParseException e) {
            return parse(t);
        }
    }

    /** This value moved on by the span offset, with the same kind. */
    public DateTime withOffset(TimeZoneOffset offset) {
        return addTicks(offset.getTicks());
    }

    /**
     * Parses an ISO-8601 date or date-time such as 2024-05-01 or 2024-05-01T10:30:00; other text gives an
     * InvalidFormatException, as callers that fall back on another format expect.
     */
    public static DateTime parse(String text) {
        String t = text.trim();
        if (t.length() == 10) t += "T00:00:00";
        try {
            return new DateTime(toTicks(LocalDateTime.parse(t)));
        } catch (java.time.format.DateTimeParseException e) {
            throw new InvalidFormatException(e.getMessage(), e);
        }
    }

    @Override
    public DateTime copy() {
        return new DateTime(ticks, kind);
    }

    @Override
    public void copyTo(Object target) {
        DateTime other = (DateTime) target;
        other.ticks = ticks;
        other.kind = kind;
    }

    @Override
    public int compareTo(DateTime other) {
        return Long.compare(ticks, other.ticks);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateTime && ((DateTime) obj).ticks == ticks;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(ticks);
    }

    /** The value as "yyyy-MM-dd HH:mm:ss". */
    @Override
    public String toString() {
        return toLocalDateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public String format(String format) {
        return toString(format);
    }

    /** The value in a java.time pattern. */
    public String toString(String format) {
        return toLocalDateTime().format(DateTimeFormatter.ofPattern(format, java.util.Locale.ROOT));
    }
}
