package lib.core.common.ported.system.runtime.calendars;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A calendar is cloned with its two-digit year setting, the default one included.
 */
public class IslamicCalendarTest {

    @Test
    public void defaultCalendarIsCloned() {
        IslamicCalendar clone = (IslamicCalendar) new IslamicCalendar().clone();
        assertEquals(1451, clone.getMaxYear());
    }
}
