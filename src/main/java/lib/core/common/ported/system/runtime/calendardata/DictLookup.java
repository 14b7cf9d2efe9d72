/*
 * Does the date arithmetic of the era-based calendars (Thai Buddhist, Taiwan, Korean, Japanese).
 * These calendars keep the Gregorian months and days and only renumber the years within eras, so
 * month, day and day of week come straight from the DateTime, and the era and its year come from
 * the era table handed to the constructor, newest era first. Every query first checks the value
 * against the range that the owning calendar supports.
 */
package lib.core.common.ported.system.runtime.calendardata;

import app.array2.DateTime;
import lib.core.common.ported.system.runtime.calendars.CalendarBase;
import psd.error.ArgumentOutOfRangeException;

public final class DictLookup
{
    private static final long TICKS_PER_DAY = 864000000000L;

    private final CalendarBase calendar;
    private final EraInfo[] eras;

    public DictLookup(CalendarBase calendar, EraInfo[] eras)
    {
        this.calendar = calendar;
        this.eras = eras;
    }

    private long checkTicksRange(DateTime time)
    {
        long ticks = time.getTicks();
        if (ticks < this.calendar.getMinSupportedDate().getTicks()
                || ticks > this.calendar.getMaxSupportedDate().getTicks()) {
            throw new ArgumentOutOfRangeException("time");
        }
        return ticks;
    }

    private EraInfo findEra(DateTime time)
    {
        long ticks = checkTicksRange(time);
        for (EraInfo info : this.eras) {
            if (ticks >= info.startTicks) {
                return info;
            }
        }
        // before the first era
        throw new ArgumentOutOfRangeException("time");
    }

    // Era 0 stands for the current (newest) era.
    private EraInfo eraOf(int era)
    {
        if (era == 0) {
            return this.eras[0];
        }
        for (EraInfo info : this.eras) {
            if (info.era == era) {
                return info;
            }
        }
        throw new ArgumentOutOfRangeException("era");
    }

    /**
     * The DateTime of a day given as a year of an era; the year must lie within the era, e.g.
     * Heisei 31 is allowed but Heisei 32 is not.
     */
    public DateTime createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era)
    {
        EraInfo info = eraOf(era);
        if (year < 1 || year > info.maxEraYear) {
            throw new ArgumentOutOfRangeException("year");
        }
        int gregorianYear = year + info.yearOffset;
        if (gregorianYear < 1 || gregorianYear > 9999) {
            throw new ArgumentOutOfRangeException("year");
        }
        if (month < 1 || month > 12) {
            throw new ArgumentOutOfRangeException("month");
        }
        if (day < 1 || day > java.time.YearMonth.of(gregorianYear, month).lengthOfMonth()) {
            throw new ArgumentOutOfRangeException("day");
        }
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59
                || millisecond < 0 || millisecond > 999) {
            throw new ArgumentOutOfRangeException((String) null);
        }
        DateTime result = new DateTime(gregorianYear, month, day, hour, minute, second, millisecond, DateTime.UNSPECIFIED);
        checkTicksRange(result);
        return result;
    }

    public int getMonth(DateTime time)
    {
        checkTicksRange(time);
        return time.getMonth();
    }

    public int getDayOfMonth(DateTime time)
    {
        checkTicksRange(time);
        return time.getDay();
    }

    public int getEra(DateTime time)
    {
        return findEra(time).era;
    }

    // Day number plus one, modulo 7, with 0 for Sunday.
    public int getDayOfWeek(DateTime time)
    {
        return (int) ((checkTicksRange(time) / TICKS_PER_DAY + 1L) % 7L);
    }

    // Year within the era that contains time; for example 2024 is year 113 in the Taiwan era.
    public int getYear(DateTime time)
    {
        return time.getYear() - findEra(time).yearOffset;
    }

    // Largest year of the newest era.
    public int getMaxYear()
    {
        return this.eras[0].maxEraYear;
    }

    public int[] getEras()
    {
        int[] result = new int[this.eras.length];
        for (int i = 0; i < this.eras.length; i++) {
            result[i] = this.eras[i].era;
        }
        return result;
    }
}
