/*
 * Checks exact-format parsing with a 12-hour clock and an AM/PM marker. Also checks that
 * converting a local DateTime to Calendar and to Date agrees under a temporarily set default zone.
 */
package app.array2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Dates are parsed from exact formats and handed to java.util as the same local time, milliseconds
 * included.
 */
public class DateTimeTest {
    @Test
    public void twelveHourClockIsParsed() {
        // tryParseExact reports success as a boolean and hands back the parsed value through this
        // one-element array.
        DateTime[] result = { new DateTime() };
        assertTrue(DateTime.tryParseExact("2026-03-04 03:30 PM", "yyyy-MM-dd hh:mm a", null, 0, result));
        assertEquals(15, result[0].getHour());
        assertEquals(30, result[0].getMinute());
    }

    @Test
    public void localValueConvertsInTheSystemZone() {
        TimeZone saved = TimeZone.getDefault();
        // A fixed zone makes the result independent of the machine. The finally block restores the
        // saved default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            DateTime local = new DateTime(2026, 7, 1, 12, 0, 5, 250, DateTime.LOCAL);
            Calendar calendar = local.toCalendar();
            assertEquals(250, calendar.get(Calendar.MILLISECOND));
            assertEquals(calendar.getTime(), local.toDate());
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
