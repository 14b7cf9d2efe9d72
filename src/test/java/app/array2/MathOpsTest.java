package app.array2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Rounding to a number of decimal places keeps values whose scaled form passes the long range.
 */
public class MathOpsTest {
    @Test
    public void largeValueRoundedToManyDigits() {
        assertEquals(10000.5, MathOps.roundTo(10000.5, 15), 1e-9);
    }
}
