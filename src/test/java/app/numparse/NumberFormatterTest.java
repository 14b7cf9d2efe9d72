package app.numparse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The round-trip format "R" writes a whole double within fifteen digits in plain notation.
 */
public class NumberFormatterTest {
    @Test
    public void roundTripWritesAWholeNumberPlainly() {
        assertEquals("100", NumberFormatter.formatDouble("R", 100.0, null));
    }
}
