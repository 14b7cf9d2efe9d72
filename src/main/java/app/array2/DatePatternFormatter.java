/*
 * Expands date and time format patterns into text for a DateTime, taking names, separators and
 * calendar fields from DateSymbols. resolveField and resolveFieldAlt turn a one-character standard
 * format into a full pattern and report two flags through single-element boolean arrays.
 * formatPattern then walks a pattern from left to right: countRepeats measures each run of a field
 * letter, appendQuoted copies quoted literals, and appendPadded writes zero-padded numbers.
 * Offsets come from a given TimeZoneOffset or, when none is given, from the JVM default TimeZone.
 * Malformed patterns raise FormatException.
 */
package app.array2;

import java.util.TimeZone;
import psd.error.FormatException;
import lib.core.common.ported.system.runtime.calendars.DateSymbols;
import app.arrays.StringHelper;

public class DatePatternFormatter
{
    /**
     * Resolves with nf false, so 'U' yields the full date pattern and the kind flag can only be
     * set by 'U'.
     */
    public static String formatField(char field, DateSymbols ds, boolean[] kind, boolean[] invariant)
    {
        return resolveField(field, ds, kind, invariant, false);
    }
    
    // Number of consecutive occurrences of patternChar starting at index.
    public static int countRepeats(String pattern, int index, char patternChar)
    {
        int length = pattern.length();
        int count;
        // The loop body is empty; count stops at the first different character or at the end, so
        // the result is at least 1, e.g. "yyyy-MM" at index 0 returns 4.
        for (count = index + 1; count < length && pattern.charAt(count) == patternChar; count++)
        {
        }
        return count - index;
    }
    
    // Appends the quoted literal starting at index and returns how many pattern characters it used.
    public static int appendQuoted(String pattern, int index, StringBuilder sb)
    {
        int length = pattern.length();
        int start, next;
        start = next = index;
        next++;
        // The opening quote is also the only closing token, so a single-quoted literal may contain
        // double quotes and vice versa.
        char token = pattern.charAt(start);
        
        while (next < length)
        {
            int cur = next++;
            char ch = pattern.charAt(cur);
            
            if (ch == token)
            {
                // The count covers both quotes, e.g. "'at' h" from index 0 appends at and returns
                // 4, so formatPattern resumes after the closing quote.
                return next - index;
            }
            
            // A backslash inside quotes copies the next character literally, even the closing
            // quote; a backslash as the last character counts as an unclosed literal.
            if (ch == '\\')
            {
                if (next >= length)
                {
                    throw new FormatException("Un-ended quote");
                }
                
                sb.append(pattern.charAt(next++));
            }
            else
            {
                sb.append(ch);
            }
        }
        
        // Reaching the end without the matching quote means the literal never closed.
        throw new FormatException("Un-ended quote");
    }
    
    /**
     * sub is the number of pattern characters the current step consumed, and index advances by it
     * after each case. When t is true, '/' and ':' are copied as written instead of being replaced
     * by the separators from ds.
     */
    public static String formatPattern(DateTime dt, TimeZoneOffset utcOffset, String pattern, DateSymbols ds, boolean t)
    {
        int index = 0;
        StringBuilder sb = new StringBuilder(pattern.length() + 10);
        
        while (index < pattern.length())
        {
            char ch = pattern.charAt(index);
            // The backslash case relies on this default of 2: it consumes the backslash and the
            // escaped character without setting sub.
            int sub = 2;
            
            switch (ch)
            {
                case '/':
                    sub = 1;
                    if (t)
                    {
                        sb.append(ch);
                        break;
                    }
                    sb.append(ds.getDateSeparator());
                    break;
                    
                case ':':
                    sub = 1;
                    if (t)
                    {
                        sb.append(ch);
                        break;
                    }
                    sb.append(ds.getTimeSeparator());
                    break;
                    
                case '%':
                    // A lone % consumes only itself, so the next letter is read as a one-letter
                    // field, e.g. "%d" on the 5th gives 5; a trailing % and %% are rejected.
                    sub = 1;
                    if (index >= pattern.length() - 1)
                    {
                        throw new FormatException("% at end of date time string");
                    }
                    if (pattern.charAt(index + 1) == '%')
                    {
                        throw new FormatException("%% in date string");
                    }
                    break;
                    
                case '"':
                case '\'':
                    sub = appendQuoted(pattern, index, sb);
                    break;
                    
                // Copies the following character literally, so a backslash before h outputs h
                // rather than the hour.
                case '\\':
                    if (index >= pattern.length() - 1)
                    {
                        throw new FormatException("\\ at end of date time string");
                    }
                    ch = pattern.charAt(index + 1);
                    sb.append(ch);
                    break;
                    
                case 'd':
                    sub = countRepeats(pattern, index, ch);
                    
                    // d and dd give the day of month padded to one or two digits; ddd gives the
                    // abbreviated weekday name and four or more give the full name.
                    if (sub <= 2)
                    {
                        int day = ds.getCalendarData().getDayOfMonth(dt.copy());
                        
                        appendPadded(sb, day, sub);
                    }
                    else
                    {
                        String weekday;
                        if (sub == 3)
                        {
                            weekday = ds.getAbbreviatedWeekdayName(ds.getCalendarData().getDayOfWeek(dt.copy()));
                        }
                        else
                        {
                            weekday = ds.getWeekdayName(ds.getCalendarData().getDayOfWeek(dt.copy()));
                        }
                        sb.append(weekday);
                    }
                    break;
                    
                case 'f':
                case 'F':
                    boolean trim = ch == 'F';
                    sub = countRepeats(pattern, index, ch);
                    // At most seven digits are allowed, matching the seven-digit modulus below.
                    if (sub > 7)
                    {
                        throw new FormatException("Invalid Format String");
                    }
                    long subSec = dt.getSubSecondTicks();
                            // Keeps the leading sub digits of the ticks below 10^7, e.g. 1234567
                            // with fff gives 1234567 / 10^4 = 123.
                            int fracDigits = (int)(subSec % 10000000 / (long)Math.pow(10, 7 - sub));
                    int intermediate = sb.length();
                    appendPadded(sb, fracDigits, sub);
                    // F drops trailing zeros, e.g. FFF on 1200000 gives 12; if every digit is
                    // dropped and a '.' precedes them, the dot is removed too, so "ss.FFF" at zero
                    // ticks ends with the seconds.
                    if (trim)
                    {
                        while (sb.length() > intermediate && sb.charAt(sb.length() - 1) == '0')
                        {
                            sb.setLength(sb.length() - 1);
                        }
                        if (fracDigits == 0 && intermediate > 0 && sb.charAt(intermediate - 1) == '.')
                        {
                            sb.setLength(sb.length() - 1);
                        }
                    }
                    break;
                    
                case 'E':
                    sub = countRepeats(pattern, index, ch);
                    // Only a run of exactly four E produces output, the full weekday name; runs of
                    // other lengths are consumed and write nothing.
                    if (sub == 4)
                    {
                        String epocName = ds.getWeekdayName(ds.getCalendarData().getDayOfWeek(dt.copy()));
                        sb.append(epocName);
                    }
                    break;
                    
                case 'g':
                    sub = countRepeats(pattern, index, ch);
                    // Every run of g writes the same era name, whatever its length.
                    String eraName = ds.getEraName(ds.getCalendarData().getEra(dt.copy()));
                    sb.append(eraName);
                    break;
                    
                case 'H':
                    sub = countRepeats(pattern, index, ch);
                    int hour24 = dt.getHour();
                    // Any run of two or more H pads to two digits, so HHH still gives 09 for hour
                    // 9.
                    appendPadded(sb, hour24, sub == 1 ? 1 : 2);
                    break;
                    
                case 'h':
                    sub = countRepeats(pattern, index, ch);
                    // Maps the 24-hour value into 1..12, e.g. 0 becomes 12 and 13 becomes 1.
                    int hour = dt.getHour() % 12;
                    if (hour == 0)
                    {
                        hour = 12;
                    }
                    appendPadded(sb, hour, sub == 1 ? 1 : 2);
                    break;
                    
                case 'K':
                    sub = 1;
                    // With no given offset, only kind 2 writes a numeric offset, taken from the
                    // default zone; kind 1 writes Z and any other kind writes nothing. A given
                    // utcOffset always produces +hh:mm or -hh:mm.
                    if (utcOffset == null && dt.getKind() != 2)
                    {
                        if (dt.getKind() == 1)
                        {
                            sb.append('Z');
                        }
                    }
                    else
                    {
                        TimeZoneOffset tz;
                        if (utcOffset != null)
                        {
                            tz = utcOffset;
                        }
                        else
                        {
                            TimeZone defaultTz = TimeZone.getDefault();
                            
                            tz = ZoneOffsets.fromZone(defaultTz, dt);
                        }
                        // The sign comes from the total ticks and both parts are printed as
                        // absolute values, so the sign appears once and a zero offset takes +.
                        if (tz.getOffsetTicks() >= 0L)
                        {
                            sb.append('+');
                        }
                        else
                        {
                            sb.append('-');
                        }
                        sb.append(NumberOps.formatRadix(Math.abs(tz.getHours()), "D2"));
                        sb.append(':');
                        sb.append(NumberOps.formatRadix(Math.abs(tz.getMinutes()), "D2"));
                    }
                    break;
                    
                case 'M':
                    sub = countRepeats(pattern, index, ch);
                    int month = ds.getCalendarData().getMonth(dt.copy());
                    
                    // M and MM print the month number; MMM uses getMonthName, and four or more use
                    // a long name.
                    if (sub <= 2)
                    {
                        appendPadded(sb, month, sub);
                        break;
                    }
                    
                    String result;
                    
                    if (sub == 3)
                    {
                        result = ds.getMonthName(month);
                    }
                    else
                    {
                        // When the pattern has an unquoted d and ds supplies a non-empty genitive
                        // array, that form is used instead, indexed by month - 1.
                        if (containsUnquotedD(pattern))
                        {
                            if (ds.getGenitiveMonthNames() != null && ds.getGenitiveMonthNames().length > 0)
                            {
                                result = ds.getGenitiveMonthNames()[(month - 1)];
                                sb.append(result);
                                break;
                            }
                        }
                        result = ds.getLongMonthName(month);
                    }
                    sb.append(result);
                    break;
                    
                case 'm':
                    sub = countRepeats(pattern, index, ch);
                    
                        int minute = dt.getMinute();
                    
                        // m, like H and s, pads any run longer than one to two digits.
                        appendPadded(sb, minute, sub == 1 ? 1 : 2);
                        break;
                    
                case 's':
                    sub = countRepeats(pattern, index, ch);
                    
                    int second = dt.getSecond();
                    
                    appendPadded(sb, second, sub == 1 ? 1 : 2);
                    break;
                    
                case 'a':
                    sub = countRepeats(pattern, index, ch);
                    // a always writes the whole designator, with hours 0..11 taking the AM one,
                    // whatever the run length.
                    if (dt.getHour() < 12)
                    {
                        sb.append(ds.getAmPmAm());
                    }
                    else
                    {
                        sb.append(ds.getAmPmPm());
                    }
                    break;
                    
                case 't':
                    sub = countRepeats(pattern, index, ch);
                    String am;
                
                    if (dt.getHour() < 12)
                    {
                        am = ds.getAmPmAm();
                    }
                    else
                    {
                        am = ds.getAmPmPm();
                    }
                    // A single t writes only the first character of the designator, or nothing if
                    // it is empty; tt or longer writes it whole.
                    if (sub == 1)
                    {
                        if (am.length() > 0)
                        {
                            sb.append(am.charAt(0));
                        }
                    }
                    else
                    {
                        sb.append(am);
                    }
                    break;
                    
                case 'y':
                    sub = countRepeats(pattern, index, ch);
                    
                    int year = ds.getCalendarData().getYear(dt.copy());
                    
                    // One or two y give the year modulo 100, e.g. 2005 gives 5 for y and 05 for
                    // yy; three or more pad the full year, so yyyy on year 987 gives 0987.
                    if (sub <= 2)
                    {
                        year %= 100;
                    }
                    
                    appendPadded(sb, year, sub);
                    break;
                    
                case 'z':
                    sub = countRepeats(pattern, index, ch);
                    
                    TimeZoneOffset tz;
                    
                    // A given offset takes priority; otherwise the offset of the JVM default
                    // TimeZone for dt is used, so the output depends on the host zone.
                    if (utcOffset != null)
                    {
                        tz = utcOffset;
                    }
                    else
                    {
                        TimeZone defaultTz = TimeZone.getDefault();
                        
                        tz = ZoneOffsets.fromZone(defaultTz, dt);
                    }
                    
                    if (tz.getOffsetTicks() >= 0L)
                    {
                        sb.append('+');
                    }
                    else
                    {
                        sb.append('-');
                    }
                    
                    // z gives unpadded hours such as +5, zz gives two-digit hours such as +05, and
                    // three or more add minutes, as in +05:30.
                    switch (sub)
                    {
                        case 1:
                            sb.append(Math.abs(tz.getHours()));
                            break;
                            
                        case 2:
                            sb.append(NumberOps.formatRadix(Math.abs(tz.getHours()), "D2"));
                            break;
                            
                        default:
                            sb.append(NumberOps.formatRadix(Math.abs(tz.getHours()), "D2"));
                            sb.append(':');
                            sb.append(NumberOps.formatRadix(Math.abs(tz.getMinutes()), "D2"));
                    }
                    break;
                    
                default:
                    // Any other character, letters included, is copied as a single literal.
                    sub = 1;
                    sb.append(ch);
            }
            index += sub;
        }
        
        return sb.toString();
    }
    
    private static boolean containsUnquotedD(String pattern)
    {
        // Scans for a d outside single quotes; only ' toggles the quoted state, so a d inside
        // double quotes or after a backslash still counts.
        char[] buffer = StringHelper.toCharArray(pattern);
        
        boolean inQuotes = false;
        for (char ch : buffer)
        {
            if (ch == '\'')
            {
                inQuotes = !inQuotes;
            }
            
            if ((ch == 'd') && (!inQuotes))
            {
                return true;
            }
        }
        return false;
    }
    
    // Maps a standard format character to the pattern it stands for, or null if there is none.
    public static String resolveField(char ch, DateSymbols ds, boolean[] kind, boolean[] invariant, boolean nf)
    {
        String result = null;
        // Both out flags are cleared first, so each call reports only its own character; a
        // character no case lists leaves result null.
        kind[0] = false;
        invariant[0] = false;
        switch (ch)
        {
            case 'd':
                result = ds.getShortDatePattern();
                break;
                
            case 'D':
                result = ds.getLongDatePattern();
                break;
                
            case 'f':
                result = StringHelper.concatStrings(ds.getLongDatePattern(), " ", ds.getShortTimePattern());
                break;
                
            case 'F':
                result = ds.getFullDatePattern();
                break;
            
            case 'g':
                result = StringHelper.concatStrings(ds.getShortDatePattern(), " ", ds.getShortTimePattern());
                break;
                
            case 'G':
                result = StringHelper.concatStrings(ds.getShortDatePattern(), " ", ds.getLongTimePattern());
                break;
                
            case 'M':
            case 'm':
                result = ds.getMonthDayPattern();
                break;
                
            case 'O':
            case 'o':
                result = ds.getIsoUtcPattern();
                invariant[0] = true;
                break;
                
            case 'R':
            case 'r':
                result = ds.getRoundtripPattern();
                // kind is set for r, R and u only when nf is true, while invariant is set for o,
                // O, r, R, s and u regardless.
                if (nf)
                {
                    kind[0] = true;
                }
                invariant[0] = true;
                break;
                
            case 's':
                result = ds.getRfc1123Pattern();
                invariant[0] = true;
                break;
                
            case 't':
                result = ds.getShortTimePattern();
                break;
                
            case 'T':
                result = ds.getLongTimePattern();
                break;
                
            case 'u':
                result = ds.getRfc1123PatternText();
                if (nf)
                {
                    kind[0] = true;
                }
                invariant[0] = true;
                break;
        
            case 'U':
                // With nf true, U has no pattern and returns null before touching result;
                // otherwise it also sets kind.
                if (nf)
                {
                    return null;
                }
                
                result = ds.getFullDatePattern();
                kind[0] = true;
                break;
                
            case 'y':
            case 'Y':
                result = ds.getYearMonthPattern();
        }
        
        return result;
    }
    
    // Like resolveField, but 'F' and 'U' are built from the long date and long time patterns.
    public static String resolveFieldAlt(char ch, DateSymbols ds, boolean[] kind, boolean[] invariant, boolean nf)
    {
        String result = null;
        kind[0] = false;
        invariant[0] = false;
        switch (ch)
        {
            case 'd':
                result = ds.getShortDatePattern();
                break;
                
            case 'D':
                result = ds.getLongDatePattern();
                break;
                
            case 'f':
                result = StringHelper.concatStrings(ds.getLongDatePattern(), " ", ds.getShortTimePattern());
                break;
                
            case 'F':
                result = StringHelper.concatStrings(ds.getLongDatePattern(), " ", ds.getLongTimePattern());
                break;
                
            case 'g':
                result = StringHelper.concatStrings(ds.getShortDatePattern(), " ", ds.getShortTimePattern());
                break;
                
            case 'G':
                result = StringHelper.concatStrings(ds.getShortDatePattern(), " ", ds.getLongTimePattern());
                break;
                
            case 'M':
            case 'm':
                result = ds.getMonthDayPattern();
                break;
                
            case 'O':
            case 'o':
                result = ds.getIsoUtcPattern();
                invariant[0] = true;
                break;
                
            case 'R':
            case 'r':
                result = ds.getRoundtripPattern();
                if (nf)
                {
                    kind[0] = true;
                }
                invariant[0] = true;
                break;
                
            case 's':
                result = ds.getRfc1123Pattern();
                invariant[0] = true;
                break;
                
            case 't':
                result = ds.getShortTimePattern();
                break;
                
            case 'T':
                result = ds.getLongTimePattern();
                break;
                
            case 'u':
                result = ds.getRfc1123PatternText();
                if (nf)
                {
                    kind[0] = true;
                }
                invariant[0] = true;
                break;
                
            case 'U':
                if (nf)
                {
                    return null;
                }
                
                // U still returns null first when nf is true, and otherwise sets kind just as in
                // resolveField.
                result = StringHelper.concatStrings(ds.getLongDatePattern(), " ", ds.getLongTimePattern());
                kind[0] = true;
                break;
                
            case 'y':
            case 'Y':
                result = ds.getYearMonthPattern();
        }
        
        return result;
    }
    
    // Appends i in decimal, left-padded with zeros to at least padding digits.
    public static void appendPadded(StringBuilder sb, int i, int padding)
    {
        // Digits are filled from the right end of the buffer, and the do-while always writes at
        // least one, so 0 prints as 0.
        char[] result = new char[16];
        int number;
        int index = result.length;
        do
        {
            index--;
            number = i % 10;
            // 48 is the character code of '0'.
            result[index] = (char)(number + 48);
            i /= 10;
            padding--;
        }
        while (i > 0);
        
        // Any padding left becomes leading zeros, e.g. i = 7 with padding 3 gives 007, while 123
        // with padding 2 stays 123.
        while (padding > 0)
        {
            index--;
            result[index] = '0';
            padding--;
        }
        
        sb.append(new String(result, index, result.length - index));
    }

    public static String formatWithZone(DateTime dt, String pattern, DateSymbols ds, boolean nf)
    {
        // Passes no offset, so z falls back to the default zone, and nf becomes the t flag that
        // keeps '/' and ':' literal.
        return formatPattern(dt.copy(), null, pattern, ds, nf);
    }
}
