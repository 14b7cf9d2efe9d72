/*
 * Checks that filter names, long or abbreviated, map to the same code, that a code maps back to
 * its long name and to a decoder, and that an unknown name throws.
 */
package lib.pdf.core.engine.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.arrays.InvalidArgumentException;
import deflate.FlateFilter;

import org.junit.Test;

/**
 * A stream's Filter name, long or abbreviated, picks one decoder; an unknown name is refused.
 */
public class FilterNamesTest {

    @Test
    public void abbreviationsShareTheLongNamesCode() {
        // The abbreviation Fl and FlateDecode share code 2.
        assertEquals(2, FilterNames.indexOf("Fl"));
        assertEquals(FilterNames.indexOf("FlateDecode"), FilterNames.indexOf("Fl"));
        assertEquals("FlateDecode", FilterNames.nameOf(2));
        // The abbreviation DCT round-trips to the long name DCTDecode.
        assertEquals("DCTDecode", FilterNames.nameOf(FilterNames.indexOf("DCT")));
        assertTrue(FilterChain.create(FilterNames.indexOf("Fl")) instanceof FlateFilter);
    }

    @Test
    public void unknownFilterIsRefused() {
        // fail runs only if indexOf returns; the expected exception skips it.
        try {
            FilterNames.indexOf("ZipDecode");
            fail("an unknown filter was given a code");
        } catch (InvalidArgumentException expected) {
        }
    }
}
