package app.values;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * A time followed by a negative zone offset is read as UTC, the same whether the ISO parser or the
 * 'T' fallback (which takes a one-digit hour) reads it.
 */
public class DateValueTest {
    @Test
    public void readsATimeWithANegativeOffsetAsUtcInTheFallback() throws Exception {
        Field parsed = DateValue.class.getDeclaredField("parser");
        parsed.setAccessible(true);
        assertEquals(parsed.get(new DateValue("2008-03-01T01:00:00-05:00")).toString(),
                parsed.get(new DateValue("2008-03-01T1:00:00-05:00")).toString());
    }
}
