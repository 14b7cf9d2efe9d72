/*
 * The Umm al-Qura year table that IslamicCalendar reads: one row per Islamic year from 1318 to
 * 1451, holding a month-length bit pattern (bit m-1 set when month m has 30 days) and the
 * Gregorian year, month and day on which the Islamic year begins. The rows are taken once from the
 * Umm al-Qura data of the Java runtime's Hijrah chronology. toDayNumber counts days from
 * 0001-01-01 as the calendars do.
 */
package app.locale.data;

import lib.core.common.ported.system.runtime.calendardata.NumberUtils;

import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;

public final class CharStringTree
{
    private static final int FIRST_YEAR = 1318;
    private static final int LAST_YEAR = 1451;

    private CharStringTree()
    {
    }

    public static int[][] getYearTable()
    {
        int[][] table = new int[LAST_YEAR - FIRST_YEAR + 1][];
        for (int year = FIRST_YEAR; year <= LAST_YEAR; year++) {
            int pattern = 0;
            for (int month = 1; month <= 12; month++) {
                if (HijrahChronology.INSTANCE.date(year, month, 1).lengthOfMonth() == 30) {
                    pattern |= 1 << (month - 1);
                }
            }
            HijrahDate start = HijrahChronology.INSTANCE.date(year, 1, 1);
            LocalDate gregorian = LocalDate.from(start);
            table[year - FIRST_YEAR] = new int[] {
                    pattern, gregorian.getYear(), gregorian.getMonthValue(), gregorian.getDayOfMonth()
            };
        }
        return table;
    }

    public static long toDayNumber(int year, int month, int day)
    {
        return NumberUtils.dateToDays(year, month, day);
    }
}
