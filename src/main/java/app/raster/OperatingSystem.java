/*
 * Facts about the machine the library runs on, for the font lookup: a platform code (0 Windows,
 * 1 Linux and other Unix systems, 2 macOS) taken from the os.name property, the Windows font
 * folder, and the library's embedded resources, read from the class path.
 */
package app.raster;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

import app.collections2.Map2;
import app.file.ByteStream;

public final class OperatingSystem {

    private OperatingSystem() {
    }

    /** 0 on Windows, 2 on macOS and 1 on every other system. */
    public static int getPlatform() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.startsWith("windows")) {
            return 0;
        }
        if (name.startsWith("mac")) {
            return 2;
        }
        return 1;
    }

    public static int getPlatformId() {
        return getPlatform();
    }

    /** The Fonts folder of the Windows directory, which the WINDIR variable names. */
    public static String getDefaultPath() {
        String windows = System.getenv("WINDIR");
        if (windows == null || windows.isEmpty()) {
            windows = "C:" + File.separator + "Windows";
        }
        return windows + File.separator + "Fonts";
    }

    /**
     * Windows keeps its font substitutes in the registry, which Java cannot read, so the collected
     * font files are left as they are.
     */
    public static void applyAliases(Map2<String, String> files) {
    }

    /** The embedded resource of the given name, or null when the class path does not hold it. */
    public static ByteStream getResourceStream(String name) {
        InputStream input = OperatingSystem.class.getClassLoader().getResourceAsStream(name);
        return ByteStream.fromStream(input);
    }
}
