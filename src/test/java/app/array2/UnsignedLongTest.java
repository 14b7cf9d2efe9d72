package app.array2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import psd.error.OverflowException;

/**
 * Unsigned text is read digit by digit in its radix: a character that is no digit there, or a
 * value past 2^64-1, is an error rather than a number.
 */
public class UnsignedLongTest {
    @Test
    public void rejectsNonDigitsAndValuesPastTheRange() {
        assertEquals(-1L, UnsignedLong.parse(Long.toUnsignedString(-1L, 7), 7));
        for (String[] text : new String[][] {{"12a", "10"}, {"66666666666666666666666", "7"}}) {
            try {
                UnsignedLong.parse(text[0], Integer.parseInt(text[1]));
                fail(text[0] + " was read in radix " + text[1]);
            } catch (OverflowException expected) {
            }
        }
    }
}
