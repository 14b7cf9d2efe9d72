package app.array2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * copyFrom takes the source's value and leaves the source as it was.
 */
public class OffsetDateTimeTest {
    @Test
    public void copyFromTakesTheSourceValue() {
        OffsetDateTime source = new OffsetDateTime(new DateTime(2026, 5, 6, 7, 8, 9).getTicks(), new TimeZoneOffset(2, 0, 0));
        OffsetDateTime target = new OffsetDateTime();
        target.copyFrom(source);
        assertEquals(2026, target.getLocalDateTime().getYear());
        assertEquals(2026, source.getLocalDateTime().getYear());
        assertEquals(source, target);
    }
}
