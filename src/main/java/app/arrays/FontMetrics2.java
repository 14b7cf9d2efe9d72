/*
 * The date and time values of the calendars in app.text.collation: a DateTime under the names
 * those calendars use. fontSubtypes is the latest value a DateTime can hold and minValue the
 * earliest; getDate drops the time of day.
 */
package app.arrays;

import app.array2.DateTime;

public class FontMetrics2 extends DateTime {

    public static final FontMetrics2 fontSubtypes = new FontMetrics2(DateTime.MaxValue.getTicks());

    public static final FontMetrics2 minValue = new FontMetrics2(DateTime.MinValue.getTicks());

    public FontMetrics2(long ticks) {
        super(ticks);
    }

    public FontMetrics2(int year, int month, int day) {
        super(year, month, day);
    }

    public FontMetrics2(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        super(year, month, day, hour, minute, second, millisecond, DateTime.UNSPECIFIED);
    }

    /** This value at midnight. */
    public FontMetrics2 getDate() {
        return new FontMetrics2(getDateOnly().getTicks());
    }
}
