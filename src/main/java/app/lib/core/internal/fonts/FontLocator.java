/*
 * Holds one shared FontLocator that records which folders are searched for fonts, a flag passed in
 * with them, and a font cache reference. The shared instance is created when the class loads. Its
 * constructor applies the platform defaults through setFontsFolders and ignores any
 * InvalidStateException. getDefaultFontFolders chooses folders from the id PlatformFonts reports, and
 * keeps only the candidate folders that exist for id 1. Every change to the folder list goes
 * through fontLock and drops the cached fonts.
 */
package app.lib.core.internal.fonts;

import app.format.platform.PlatformFonts;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.Directory;

import java.util.LinkedList;
import java.util.List;

public final class FontLocator extends FontLocatorBase {
    /**
     * Only id 1 uses these candidates; the last one reads user.home once, when the class
     * initializes.
     */
    private static final String[] defaultFontFolders =
        new String[] { "/usr/share/fonts",
                "/usr/local/share/fonts",
                "/usr/X11R6/lib/X11/fonts",
                System.getProperty("user.home") + "/.fonts" };
    private static final Object instanceLock = new Object();
    private volatile static FontLocator instance = new FontLocator();
    private FontListener fontCache;
    private String[] fontFolders;
    private boolean userSpecified;
    private final Object fontLock = new Object();

    protected FontLocator() {
        try {
            loadFonts();
        } catch (InvalidStateException ignored) {
            // Errors while applying the default folders are ignored.
        }

    }

    public static String[] getDefaultFontFolders() {
        // Ids 0, 2 and 3 return one fixed folder each without checking that it exists.
        switch (PlatformFonts.getPlatformId()) {
            case 0:
                return new String[] { PlatformFonts.getWindowsFontDir() };
            case 1:
                List<String> folders = new LinkedList<>();
                String[] candidates = defaultFontFolders;
                int count = candidates.length;

                for (int index = 0; index < count; ++index) {
                    String folder = candidates[index];
                    if (Directory.isDirectory(folder)) {
                        folders.add(folder);
                    }
                }

                // If no candidate exists, the result still has one element, so callers never get
                // an empty array.
                if (folders.size() == 0) {
                    return new String[] { "" };
                }

                return folders.toArray(new String[folders.size()]);
            case 2:
                return new String[] { "/Library/Fonts" };
            case 3:
                return new String[] { "/QIBM/UserData/OS400/Fonts" };
            default:
                throw new InvalidStateException("Unknown operating system.");
        }
    }

    public static FontLocator getInstance() {
        // instance is already set at class load, so the locked re-check runs only if it is null.
        if (instance != null) {
            return instance;
        } else {
            synchronized (instanceLock) {
                if (instance != null) {
                    return instance;
                } else {
                    instance = new FontLocator();
                    return instance;
                }
            }
        }
    }

    private void loadFonts() {
        // Default folders are stored with the flag set to true.
        this.setFontsFolders(getDefaultFontFolders(), true);
    }

    public final void setFontsFolders(String[] fontsFolders, boolean userSpecified) {
        // A null array is rejected before the lock is taken, so the current state stays unchanged.
        if (fontsFolders == null) {
            throw new NullArgumentException("fontsFolders");
        } else {
            // Folders, flag and cache reset change together under fontLock, so a reader holding
            // that lock never sees new folders alongside a cache built from the old ones; the
            // caller's array is stored without a copy.
            synchronized (this.fontLock) {
                this.fontFolders = fontsFolders;
                this.userSpecified = userSpecified;
                this.fontCache = null;
            }
        }
    }
}
