/*
 * Chooses font directories by the code that OperatingSystem.getPlatform returns. Code 0 yields the
 * default path and code 2 a single fixed folder. Code 1 yields the entries of a fixed directory
 * list that exist, plus whatever the collector adds, and any other code throws. The list is built
 * once in the static block, which rewrites its home-relative entry with the user's home directory
 * before any call.
 */
package app.codec.stream;

import app.collections2.ResizableList;
import app.raster.OperatingSystem;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import font.scan.FontDirectoryCollector;
import psd.error.InvalidOperationException;

final class FontDirectories implements FontSearchProvider
{
    private static final String[] searchDirs;
    
    @Override
    public final String[] getSearchPaths() {
        final int platform = OperatingSystem.getPlatform();
        if (platform != 0) {
            if (platform != 1) {
                if (platform != 2) {
                    throw new InvalidOperationException("Unknown operating system.");
                }
                return new String[] { "/Library/Fonts" };
            }
            else {
                // Only directories present at call time are added; the collector then receives the
                // whole fixed list, present or not, together with the result list.
                final ResizableList<String> list = new ResizableList<String>();
                for (final String s : FontDirectories.searchDirs) {
                    if (Directory.exists(s)) {
                        list.addItem(s);
                    }
                }
                FontDirectoryCollector.collectFontDirs(FontDirectories.searchDirs, list);
                return list.toArray(new String[0]);
            }
        }
        else {
            return new String[] { OperatingSystem.getDefaultPath() };
        }
    }
    
    @Override
    public final String getDefaultFamily() {
        return "Times New Roman";
    }
    
    static {
        searchDirs = new String[] { "/usr/share/fonts", "~/.fonts", "/usr/local/share/fonts", "/usr/X11R6/lib/X11/fonts" };
        // Expands the leading '~' to the user's home directory
        String s = FontDirectories.searchDirs[1];
        // With user.home set to /home/u, ~/.fonts becomes /home/u/.fonts. HOME is tried only when
        // user.home is missing or empty, and if both are, the entry keeps its tilde.
        if (!s.isEmpty() && s.charAt(0) == '~') {
            final String property = System.getProperty("user.home");
            if (property != null && !property.isEmpty()) {
                s = property + s.substring(1);
            }
            else {
                final String env = System.getenv("HOME");
                if (env != null && !env.isEmpty()) {
                    s = env + s.substring(1);
                }
            }
        }
        // The result is written back because s is only a local copy of the array element.
        FontDirectories.searchDirs[1] = s;
    }
}
