/*
 * Static helpers that map the detected operating-system id onto a small platform code and build
 * the Windows fonts directory path from the WINDIR environment variable.
 */
package app.format.platform;

import app.arrays.OsDetector;
import app.text.collation.CultureInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;
import app.threading.ManagedThread;

public final class PlatformFonts {
    static {
        ManagedThread.current().getCulture();
        new CultureInfo("en-nz");
    }

    public static int getPlatformId() {
        int platformId = OsDetector.detectOs().getPlatformId();
        // Detector ids 0 to 3 all collapse to 0, 4 maps to 1, 6 to 2 and 9 to 3; any other id
        // throws, so callers only ever get 0 to 3.
        if (platformId == 0 || platformId == 1 || platformId == 2 || platformId == 3) {
            return 0;
        }
        if (platformId == 4) {
            return 1;
        }
        if (platformId == 6) {
            return 2;
        }
        if (platformId == 9) {
            return 3;
        }
        throw new UnsupportedOperationException("Unsupported Platform, pid: " + platformId);
    }

    public static String getWindowsFontDir() {
        try {
            return PathUtils.combine(OsDetector.lookupEnv("WINDIR"), "Fonts");
        } catch (SecurityException e) {
            return "";
        }
    }
}
