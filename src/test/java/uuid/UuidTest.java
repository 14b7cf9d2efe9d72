/*
 * Checks that Uuid prints its four fields in braces, splitting the 64-bit last field into a 16-bit
 * group and a 48-bit group, and that ids differing only in that field are unequal.
 */
package uuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class UuidTest {

    @Test
    public void theFourthGroupIsTheTopSixteenBits() {
        Uuid id = new Uuid(0x633C80A4, (short) 0x1843, (short) 0x482B, 0x9EF2BE2834C5FDD4L);
        assertEquals("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}", id.toString());
    }

    @Test
    public void uuidsWithDifferentBitsAreNotEqual() {
        assertFalse(new Uuid(1, (short) 2, (short) 3, 4L).equals(new Uuid(1, (short) 2, (short) 3, 5L)));
    }
}
