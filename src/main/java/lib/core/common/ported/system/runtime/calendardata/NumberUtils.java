/*
 * Fixed calendar data: the era tables of the Thai Buddhist, Taiwan and Korean calendars, the day
 * count of a Gregorian date, and the two Hebrew tables LeapMonthCalendar reads. The Hebrew tables
 * are worked out once from the rules of the Hebrew calendar (molad of Tishri and its postponements)
 * instead of being loaded from a resource.
 */
package lib.core.common.ported.system.runtime.calendardata;

import psd.error.ArgumentOutOfRangeException;

public final class NumberUtils
{
    private static final int FIRST_HEBREW_TABLE_YEAR = 1583;
    private static final int LAST_HEBREW_TABLE_YEAR = 2239;
    // Day number (see getAbsoluteDate) of Tishri 1 of Hebrew year 1, 7 October 3761 BCE (Julian).
    private static final long HEBREW_EPOCH = -1373428L;

    /**
     * Month lengths per Hebrew year type, indexed [type][month] with months 1 to 13 counted from
     * Tishri. Types 1 to 3 are the common years of 353, 354 and 355 days, types 4 to 6 the leap
     * years of 383, 384 and 385 days; a 0 ends a common year after month 12.
     */
    private static final int[][] LUNAR_MONTH_LENGTHS = {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 30, 29, 29, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
            {0, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
            {0, 30, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
            {0, 30, 29, 29, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29},
            {0, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29},
            {0, 30, 30, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29},
    };

    private static int[] hebrewTable;

    private NumberUtils() {
    }

    /**
     * Days from 0001-01-01 (day 0) to the given proleptic Gregorian date.
     */
    public static long dateToDays(int year, int month, int day) {
        if (month < 1 || month > 12) {
            throw new ArgumentOutOfRangeException("month");
        }
        long y = year - 1;
        long days = y * 365 + Math.floorDiv(y, 4) - Math.floorDiv(y, 100) + Math.floorDiv(y, 400);
        // days before the month: 367 * month - 362 over 12, less one or two after February
        days += (367L * month - 362) / 12;
        if (month > 2) {
            days -= isGregorianLeapYear(year) ? 1 : 2;
        }
        return days + day - 1;
    }

    private static boolean isGregorianLeapYear(int year) {
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    // Thai Buddhist era: the Buddhist year is the Gregorian year plus 543.
    public static EraInfo[] getYearTable() {
        return new EraInfo[] {
                new EraInfo(1, 1, 1, 1, -543, 10542)
        };
    }

    // Taiwan (Minguo) era, which starts on 1912-01-01.
    public static EraInfo[] getYearTableB() {
        return new EraInfo[] {
                new EraInfo(1, 1912, 1, 1, 1911, 8088)
        };
    }

    // Korean (Dangi) era: the year is the Gregorian year plus 2333.
    public static EraInfo[] getYearTableAlt() {
        return new EraInfo[] {
                new EraInfo(1, 1, 1, 1, -2333, 12332)
        };
    }

    public static int[][] getMonthLengthTable() {
        return LUNAR_MONTH_LENGTHS;
    }

    /**
     * Two ints per Gregorian year from 1583 to 2239. The first codes the Hebrew date of January 1:
     * 1 to 29 is that day of Tevet (month 4), 30 and 33 are Kislev 30 and 29, and 0, 31 and 32 are
     * Shevat 1, 2 and 3. The second is the type (row of getMonthLengthTable) of the Hebrew year
     * holding that January 1.
     */
    public static synchronized int[] applyStyleName() {
        if (hebrewTable == null) {
            int count = LAST_HEBREW_TABLE_YEAR - FIRST_HEBREW_TABLE_YEAR + 1;
            int[] table = new int[count * 2];
            for (int i = 0; i < count; i++) {
                int gregorianYear = FIRST_HEBREW_TABLE_YEAR + i;
                int hebrewYear = gregorianYear + 3760;
                long newYear = hebrewNewYear(hebrewYear);
                int type = hebrewYearType((int) (hebrewNewYear(hebrewYear + 1) - newYear));
                int[] lengths = LUNAR_MONTH_LENGTHS[type];
                long d = dateToDays(gregorianYear, 1, 1) - newYear;
                int month = 1;
                while (d >= lengths[month]) {
                    d -= lengths[month];
                    month++;
                }
                table[i * 2] = startCode(month, (int) d + 1);
                table[i * 2 + 1] = type;
            }
            hebrewTable = table;
        }
        return hebrewTable;
    }

    private static int startCode(int month, int day) {
        if (month == 4) {
            return day;
        }
        if (month == 3 && day >= 29) {
            return day == 30 ? 30 : 33;
        }
        if (month == 5 && day <= 3) {
            return day == 1 ? 0 : 30 + day - 1;
        }
        throw new IllegalStateException("Hebrew date " + month + "/" + day + " on January 1");
    }

    private static int hebrewYearType(int length) {
        switch (length) {
            case 353: return 1;
            case 354: return 2;
            case 355: return 3;
            case 383: return 4;
            case 384: return 5;
            case 385: return 6;
            default: throw new IllegalStateException("Hebrew year of " + length + " days");
        }
    }

    // Days from the epoch to Tishri 1 of the year, from the molad with the first postponement.
    private static long hebrewElapsedDays(int year) {
        long monthsElapsed = Math.floorDiv(235L * year - 234L, 19L);
        long partsElapsed = 12084L + 13753L * monthsElapsed;
        long days = 29L * monthsElapsed + Math.floorDiv(partsElapsed, 25920L);
        return Math.floorMod(3L * (days + 1L), 7L) < 3L ? days + 1L : days;
    }

    // Tishri 1 of the year as a day number, with the postponements that keep year lengths valid.
    private static long hebrewNewYear(int year) {
        long ny0 = hebrewElapsedDays(year - 1);
        long ny1 = hebrewElapsedDays(year);
        long ny2 = hebrewElapsedDays(year + 1);
        long correction = 0L;
        if (ny2 - ny1 == 356L) {
            correction = 2L;
        } else if (ny1 - ny0 == 382L) {
            correction = 1L;
        }
        return HEBREW_EPOCH + ny1 + correction;
    }
}
