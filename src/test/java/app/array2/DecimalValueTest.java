package app.array2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Decimals from floating-point values keep a scale the four-int layout can hold, and equal values
 * compare and hash alike whatever their scale.
 */
public class DecimalValueTest {
    @Test
    public void floatingPointValuesRoundTripThroughBits() {
        assertArrayEquals(new int[] { 1, 0, 0, 2 << 16 }, DecimalValue.toBits(DecimalValue.fromFloat(0.01f)));
        DecimalValue small = DecimalValue.fromDouble(Math.scalb(1.0, -29));
        assertEquals(small, new DecimalValue(DecimalValue.toBits(small)));
    }

    @Test
    public void equalValuesHashAlike() {
        DecimalValue half = DecimalValue.divide(DecimalValue.One, DecimalValue.fromInt(2));
        DecimalValue converted = DecimalValue.fromDouble(0.5);
        assertEquals(half, converted);
        assertEquals(half.hashCode(), converted.hashCode());
        assertFalse(half.equals(Double.NaN));
    }
}
