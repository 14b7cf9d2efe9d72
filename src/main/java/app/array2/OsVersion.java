/*
 * The operating system UserDirs reports: a platform code (1 Windows 9x, 2 Windows NT, 3 Windows
 * CE, 4 Unix, 6 Mac, 7 Linux, 8 another system), the version and the service-pack suffix.
 */
package app.array2;

public final class OsVersion {

    private final int osType;
    private final Version version;
    private final String suffix;

    public OsVersion(int osType, Version version, String suffix) {
        this.osType = osType;
        this.version = version;
        this.suffix = suffix;
    }

    public int getOsType() {
        return osType;
    }

    /** The platform code, the version and the suffix, e.g. "7 5.15.0". */
    @Override
    public String toString() {
        String text = osType + " " + version;
        return suffix == null || suffix.length() == 0 ? text : text + " " + suffix;
    }
}
