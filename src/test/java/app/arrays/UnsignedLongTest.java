package app.arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Unsigned text is read digit by digit in its radix: a character that is no digit there, or a
 * value past 2^64-1, is an error rather than a number.
 */
public class UnsignedLongTest {
    @Test
    public void rejectsCharactersThatAreNoDigitsOfTheRadix() {
        assertEquals(12L, UnsignedLong.parseUnsigned("12", 10));
        for (String[] text : new String[][] {{"12a", "10"}, {"18", "8"}}) {
            try {
                UnsignedLong.parseUnsigned(text[0], Integer.parseInt(text[1]));
                fail(text[0] + " was read in radix " + text[1]);
            } catch (OverflowError expected) {
            }
        }
    }

    @Test
    public void rejectsValuesPastTheUnsignedRange() {
        assertEquals(-1L, UnsignedLong.parseUnsigned(Long.toUnsignedString(-1L, 36), 36));
        try {
            UnsignedLong.parseUnsigned("zzzzzzzzzzzzz", 36);
            fail("a value above 2^64-1 wrapped around");
        } catch (OverflowError expected) {
        }
    }
}
