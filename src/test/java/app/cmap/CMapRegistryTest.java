/*
 * The CMap registry from getInstance reports predefined names that contain several hyphens, from
 * three character collections, as known.
 */
package app.cmap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CMapRegistryTest {
    @Test
    public void predefinedCMapNamesWithHyphensAreKnown() {
        CMapRegistry registry = CMapRegistry.getInstance();
        assertTrue(registry.hasCMap("GB-EUC-H"));
        assertTrue(registry.hasCMap("UniJIS-UCS2-HW-V"));
        assertTrue(registry.hasCMap("UniKS-UTF16-H"));
    }
}
