/*
 * Turns a zone's UTC offset at a given moment into a TimeSpan.
 */
package app.arrays;

import app.array2.DateTime;

import java.util.TimeZone;

public final class TimeZoneHelper {
    public static TimeSpan getUtcOffset(TimeZone z, DateTime startTime) {
        if (z == null) throw new NullRefException();
        // A kind of 1 forces a zero offset; any other kind uses the zone's offset in milliseconds
        // at startTime's epoch time.
        return TimeSpan.fromMilliseconds(startTime.getKind() == 1L ? 0 : z.getOffset(startTime.toMillis()));
    }
}
