package metering;

import static org.junit.Assert.assertEquals;

import app.license.LicenseValidator;

import org.junit.Test;

/**
 * No licence is set: the library reports the unlicensed state, and the usage meter bills nothing.
 */
public class QuotaMeterTest {

    @Test
    public void unlicensedLibraryMetersNothing() {
        assertEquals(0, LicenseValidator.getLicenseState());
        assertEquals(0, QuotaMeter.getMeterState());
        long[] mark = {1048576L};
        QuotaMeter.meterDelta(mark, 3145728L);
        assertEquals(1048576L, mark[0]);
    }
}
