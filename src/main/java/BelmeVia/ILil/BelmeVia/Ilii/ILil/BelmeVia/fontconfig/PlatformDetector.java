/*
 * Collapses the OS code from UserDirs.forCurrentOs() into the three values that
 * FontPathFinder.getFontPaths switches on.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

import app.array2.UserDirs;

/**
 * Platform recognizer. 
 *
 * 
 */
public class PlatformDetector {
    private static final lib.core.common.ported.system.runtime.calendars.CallContext systemLocale = thread.scheduling.CultureThread.current().getCulture();
    private static final lib.core.common.ported.system.runtime.calendars.CallContext nzLocale = new lib.core.common.ported.system.runtime.calendars.CallContext("en-nz");

    /**
     * Gets the type of the OS.
     *
     * @return the type of the OS: 0 for Windows, 1 for Unix-like, 2 for macOS.
     */
    public static int getOsType() {
        // Codes 0 to 3 become 0 and code 6 becomes 2. Every other code becomes 1, so an unlisted
        // OS code gets the Unix-like fontconfig lookup.
        switch(UserDirs.forCurrentOs().getOsType()) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 0;
			case 6:
				return 2;
            default:
                { return 1; }
        }
    }
}
