/*
 * Does the date arithmetic of the era-based calendars (Thai Buddhist, Taiwan, Korean, Japanese).
 * These calendars keep the Gregorian months and days and only renumber the years within eras, so
 * month, day and day of week come straight from the FontMetrics2 value, and the era and its year
 * come from the era table handed to the constructor, newest era first. Every query first checks
 * the value against the range that the owning calendar reports.
 */
package app.codec.config;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.FontMetrics2;
import app.text.collation.CalendarRule;

public final class CalendarHelper
{
    private static final long TICKS_PER_DAY = 864000000000L;

    /**
     * One era: its number, the first day it covers (as ticks), the offset that turns a Gregorian
     * year into a year of the era, and the last era year it allows.
     */
    public static final class EraInfo
    {
        final int era;
        final long startTicks;
        final int yearOffset;
        final int maxEraYear;

        public EraInfo(int era, int startYear, int startMonth, int startDay, int yearOffset, int maxEraYear) {
            this.era = era;
            this.startTicks = CalendarData.getAbsoluteDate(startYear, startMonth, startDay) * TICKS_PER_DAY;
            this.yearOffset = yearOffset;
            this.maxEraYear = maxEraYear;
        }
    }

    private final CalendarRule calendar;
    private final EraInfo[] eras;

    public CalendarHelper(CalendarRule calendar, EraInfo[] eras) {
        this.calendar = calendar;
        this.eras = eras;
    }

    // The calendar's getMaxSupportedDate is its earliest date and getMinSupportedDate its latest.
    private long checkTicksRange(FontMetrics2 time) {
        long ticks = time.getTicks();
        if (ticks < this.calendar.getMaxSupportedDate().getTicks()
                || ticks > this.calendar.getMinSupportedDate().getTicks()) {
            throw new ArgumentOutOfRangeException("time");
        }
        return ticks;
    }

    private EraInfo findEra(FontMetrics2 time) {
        long ticks = checkTicksRange(time);
        for (EraInfo info : this.eras) {
            if (ticks >= info.startTicks) {
                return info;
            }
        }
        // before the first era
        throw new ArgumentOutOfRangeException("time");
    }

    public int getMonth(FontMetrics2 time) {
        checkTicksRange(time);
        return time.getMonth();
    }

    public int getDayOfMonth(FontMetrics2 time) {
        checkTicksRange(time);
        return time.getDay();
    }

    public int getEra(FontMetrics2 time) {
        return findEra(time).era;
    }

    // Day number plus one, modulo 7, with 0 for Sunday.
    public int getDayOfWeek(FontMetrics2 time) {
        return (int) ((checkTicksRange(time) / TICKS_PER_DAY + 1L) % 7L);
    }

    // Year within the era that contains time; for example 2024 is year 113 in the Taiwan era.
    public int getYear(FontMetrics2 time) {
        return time.getYear() - findEra(time).yearOffset;
    }

    // Largest year of the newest era.
    public int getMaxYear() {
        return this.eras[0].maxEraYear;
    }

    public int[] getEras() {
        int[] result = new int[this.eras.length];
        for (int i = 0; i < this.eras.length; i++) {
            result[i] = this.eras[i].era;
        }
        return result;
    }
}
