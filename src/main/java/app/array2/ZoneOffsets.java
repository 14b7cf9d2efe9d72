/*
 * Offsets of a java.util.TimeZone from UTC as TimeZoneOffset values, for a date-time given as
 * ticks or as a DateTime. Ticks and unspecified or local DateTime values are read as the zone's
 * local time; a UTC DateTime is read as the instant itself. Daylight saving time is included.
 */
package app.array2;

import java.util.TimeZone;

public final class ZoneOffsets {

    private ZoneOffsets() {
    }

    /** The zone's offset at the local time given in ticks. */
    public static TimeZoneOffset fromZone(TimeZone zone, long localTicks) {
        long localMillis = (localTicks - DateTime.EPOCH.getTicks()) / DateTime.TICKS_PER_MILLISECOND;
        return toOffset(zone.getOffset(localMillis - zone.getRawOffset()));
    }

    public static TimeZoneOffset fromZone(TimeZone zone, DateTime dateTime) {
        if (dateTime.getKind() == DateTime.UTC) {
            long millis = (dateTime.getTicks() - DateTime.EPOCH.getTicks()) / DateTime.TICKS_PER_MILLISECOND;
            return toOffset(zone.getOffset(millis));
        }
        return fromZone(zone, dateTime.getTicks());
    }

    private static TimeZoneOffset toOffset(int millis) {
        return new TimeZoneOffset(millis * DateTime.TICKS_PER_MILLISECOND);
    }
}
