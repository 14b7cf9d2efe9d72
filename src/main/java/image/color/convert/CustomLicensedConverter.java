/*
 * Adds only a validate check, which initialize runs after setting every field: it requires a
 * customConverter and, unless ownerContext gives a nonzero marker, a Licensed state. A throw there
 * keeps a not yet initialized converter from converting, since the flag is set only afterward.
 */
package image.color.convert;

import psd.error.ArgumentNullException;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseManager;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;
import app.array2.Convert;

public class CustomLicensedConverter extends ColorConverter {
    @Override
    protected final void validate() {
        if (this.customConverter == null) {
            throw new ArgumentNullException("customColorConverter");
        }
        Object o = this.ownerContext;
        int customMarker = o != null ? Convert.toInt(o) : 0;
        if (customMarker == 0 && LicenseManager.getLicenseState() != LicenseState.Licensed) {
            throw new ArgumentNullException("customColorConverter", "The custom converter cannot be used in non-licensed mode.");
        }
    }

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcBits, int width, int height, byte[] dst, int dstOffset, int dstStride) {
    }
}
