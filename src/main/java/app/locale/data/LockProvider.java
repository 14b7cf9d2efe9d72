/*
 * Date and time format settings of one culture: day, month and era names, designators,
 * separators and patterns, as read from the culture's DateTimeFormat block.
 */
package app.locale.data;

import java.util.HashMap;

public final class LockProvider
{
    public int firstDayOfWeek;
    public int calendarWeekRule;
    public String[] eraNames;
    public String[] abbreviatedEraNames;
    public String[] abbreviatedDayNames;
    public String[] abbreviatedMonthGenitiveNames;
    public String[] abbreviatedMonthNames;
    public String[] dayNames;
    public String[] monthGenitiveNames;
    public String[] monthNames;
    public String[] shortestDayNames;
    public String amDesignator;
    public String pmDesignator;
    public String dateSeparator;
    public String timeSeparator;
    public String fullDateTimePattern;
    public String longDatePattern;
    public String longTimePattern;
    public String shortDatePattern;
    public String shortTimePattern;
    public String rfc1123Pattern;
    public String sortableDateTimePattern;
    public String universalSortableDateTimePattern;
    public String monthDayPattern;
    public String yearMonthPattern;
    public String[] allDateTimePatterns;
    /** Patterns of each standard format character, such as 'd' or 'T'. */
    public HashMap<Character, String[]> allStandardDateTimePatterns;
}
