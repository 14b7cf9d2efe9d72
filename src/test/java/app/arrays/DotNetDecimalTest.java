package app.arrays;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Decimal arithmetic gives exact sums, truncation drops the fraction toward zero, and an unsigned
 * 64-bit value keeps its magnitude.
 */
public class DotNetDecimalTest {
    @Test
    public void addsAndTruncatesTowardZero() {
        assertEquals("7", DotNetDecimal.add(DotNetDecimal.fromInt32Exact(3), DotNetDecimal.fromInt32Exact(4)).toString());
        assertEquals("-2", DotNetDecimal.truncate(new DotNetDecimal("-2.5")).toString());
    }

    @Test
    public void readsUnsignedValuesAboveTheSignedMaximum() {
        assertEquals("18446744073709551615", DotNetDecimal.fromUInt64Exact(-1L).toString());
    }
}
