package app.numparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import psd.error.OverflowException;

/**
 * Hex text (style 512) is read four bits a digit; a ninth significant digit no longer fits in 32
 * bits.
 */
public class IntegerParserTest {
    @Test
    public void hexTextPastThirtyTwoBitsOverflows() {
        assertEquals(0x12345678, IntegerParser.parseIntStyled("12345678", 512));
        try {
            IntegerParser.parseIntStyled("123456789", 512);
            fail("nine hex digits were cut to 32 bits");
        } catch (OverflowException expected) {
        }
    }
}
