/*
 * Gregorian date parts of a tick count (100-nanosecond units since 0001-01-01). getDatePart gives
 * the year for part 0, the day of the year for part 1, the month for part 2 and the day of the
 * month for part 3.
 */
package compat.dotnet.runtime.base.system.lang.dates;

import psd.error.ArgumentOutOfRangeException;

import java.time.LocalDate;

public final class CharStringTree {
    private static final long TICKS_PER_DAY = 864000000000L;
    // days from 0001-01-01 to 1970-01-01
    private static final long DAYS_TO_EPOCH = 719162L;

    private CharStringTree() {
    }

    public static int getDatePart(long ticks, int part) {
        LocalDate date = LocalDate.ofEpochDay(Math.floorDiv(ticks, TICKS_PER_DAY) - DAYS_TO_EPOCH);
        switch (part) {
            case 0:
                return date.getYear();
            case 1:
                return date.getDayOfYear();
            case 2:
                return date.getMonthValue();
            case 3:
                return date.getDayOfMonth();
            default:
                throw new ArgumentOutOfRangeException("part");
        }
    }
}
