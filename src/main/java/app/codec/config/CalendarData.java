/*
 * Fixed calendar data for the calendars of app.text.collation: the era tables of the Thai
 * Buddhist, Taiwan, Korean and Japanese calendars, the day count of a Gregorian date, and the two
 * Hebrew tables TableCalendar reads. The data itself lives in the calendardata package, which the
 * calendars of the ported runtime read; here the era tables are given as CalendarHelper eras.
 */
package app.codec.config;

import lib.core.common.ported.system.runtime.calendardata.EraInfo;
import lib.core.common.ported.system.runtime.calendardata.NumberUtils;

public final class CalendarData
{
    private CalendarData() {
    }

    /**
     * Days from 0001-01-01 (day 0) to the given proleptic Gregorian date.
     */
    public static long getAbsoluteDate(int year, int month, int day) {
        return NumberUtils.dateToDays(year, month, day);
    }

    private static CalendarHelper.EraInfo[] toHelperEras(EraInfo[] eras) {
        CalendarHelper.EraInfo[] result = new CalendarHelper.EraInfo[eras.length];
        for (int i = 0; i < eras.length; i++) {
            EraInfo e = eras[i];
            result[i] = new CalendarHelper.EraInfo(e.era, e.startYear, e.startMonth, e.startDay, e.yearOffset, e.maxEraYear);
        }
        return result;
    }

    // Thai Buddhist era.
    public static CalendarHelper.EraInfo[] getEraInfo() {
        return toHelperEras(NumberUtils.getYearTable());
    }

    // Taiwan (Minguo) era.
    public static CalendarHelper.EraInfo[] getTaiwanEraInfo() {
        return toHelperEras(NumberUtils.getYearTableB());
    }

    // Korean (Dangi) era.
    public static CalendarHelper.EraInfo[] getKoreanEraInfo() {
        return toHelperEras(NumberUtils.getYearTableAlt());
    }

    // Japanese eras, newest first.
    public static CalendarHelper.EraInfo[] getJapaneseEraInfo() {
        return toHelperEras(EraInfo.getEraInfo());
    }

    public static int[][] getLunarMonthLengths() {
        return NumberUtils.getMonthLengthTable();
    }

    /**
     * Two ints per Gregorian year from 1583 to 2239: the Hebrew date of January 1 and the type of
     * the Hebrew year holding it (see NumberUtils.applyStyleName).
     */
    public static int[] getHebrewTable() {
        return NumberUtils.applyStyleName();
    }
}
