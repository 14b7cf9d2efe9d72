/*
 * Contrasts two error actions on an unencodable character: ignore's result accepts it and then
 * yields '?', while report's result throws UnmappableException.
 */
package app.arrays.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CodingErrorAction2Test {
    @Test
    public void ignoreHandsOutTextWhileReportThrows() {
        EncoderResult ignored = CodingErrorAction2.ignore().createResult();
        assertTrue(ignored.encodeResult('\u4E2D', 0));
        assertEquals('?', ignored.character());
        try {
            CodingErrorAction2.report().createResult().encodeResult('\u4E2D', 0);
            fail("the report action let an unencodable char through");
        } catch (UnmappableException expected) {
        }
    }
}
