/*
 * Common base of the calendars that CultureDataLoader lists per culture. A subclass turns a
 * FontMetrics2 point in time into its own month, day, era, day of week and year numbers and names
 * its supported range and eras. The base only holds the two-digit-year maximum in dayOfYear, where
 * -1 means unset, and the read-only flag that verifyWritable checks before a setter changes state.
 */
package app.text.collation;

import app.arrays.FontMetrics2;
import app.arrays.InvalidStateException;

public abstract class CalendarRule
{
    /**
     * Ticks (100 ns units) in one day; day numbers derived from ticks count from 0001-01-01, which
     * was a Monday, so day number plus one modulo 7 gives the day of week with 0 for Sunday.
     */
    protected static final long TICKS_PER_DAY = 864000000000L;

    private boolean readOnly;

    /**
     * Two-digit-year maximum of the subclass; -1 until set or first read.
     */
    protected int dayOfYear = -1;

    protected CalendarRule() {
    }

    protected final void verifyWritable() {
        if (this.readOnly) {
            throw new InvalidStateException("InvalidOperation_ReadOnly");
        }
    }

    // month of the year
    public abstract int getYear(FontMetrics2 fontMetrics2);

    // day of the month
    public abstract int getMonth(FontMetrics2 fontMetrics2);

    public abstract int getEra(FontMetrics2 fontMetrics2);

    public abstract int getDayOfWeek(FontMetrics2 fontMetrics2);

    // latest supported point in time
    public abstract FontMetrics2 getMinSupportedDate();

    // year within the era
    public abstract int getDayOfYear(FontMetrics2 fontMetrics2);

    // earliest supported point in time
    public abstract FontMetrics2 getMaxSupportedDate();

    public abstract int[] getEras();
}
