/*
 * Facts about the host read once from the Java system properties when the class loads: the OS
 * name and version, one flag per known Windows release, flags for the Mac, Unix and Linux
 * families, the user's name and home folder, and the line separator, which UserDirs hands on as
 * lineSeparator. An OS whose name matches none of the families counts as another platform; the
 * service-pack suffix is empty, as Java does not report one.
 */
package app.platform;

public final class PlatformFlags {

    public static final String osName = System.getProperty("os.name", "");
    public static final String osVersion = System.getProperty("os.version", "");
    public static final String osSuffix = "";

    public static final boolean isWindows = osName.startsWith("Windows");
    public static final boolean isWindows95 = osName.equals("Windows 95");
    public static final boolean isWindows98 = osName.equals("Windows 98");
    public static final boolean isWindowsMe = osName.equals("Windows Me");
    public static final boolean isWindowsCe = osName.equals("Windows CE");
    public static final boolean isWindowsNt = osName.equals("Windows NT");
    public static final boolean isWindows2000 = osName.equals("Windows 2000");
    public static final boolean isWindowsXp = osName.equals("Windows XP");
    public static final boolean isWindowsServer2003 = osName.equals("Windows 2003") || osName.equals("Windows Server 2003");
    public static final boolean isWindowsVista = osName.equals("Windows Vista");
    public static final boolean isWindowsServer2008 = osName.equals("Windows Server 2008");
    public static final boolean isWindowsServer2008R2 = osName.equals("Windows Server 2008 R2");
    public static final boolean isWindows7 = osName.equals("Windows 7");
    public static final boolean isWindows8 = osName.equals("Windows 8");
    public static final boolean isWindowsServer2012 = osName.equals("Windows Server 2012");
    public static final boolean isWindows81 = osName.equals("Windows 8.1");

    public static final boolean isMac = osName.startsWith("Mac");
    public static final boolean isLinux = osName.startsWith("Linux");
    public static final boolean isUnix = osName.startsWith("AIX") || osName.startsWith("HP-UX") || osName.startsWith("Irix")
            || osName.startsWith("SunOS") || osName.startsWith("Solaris") || osName.startsWith("FreeBSD")
            || osName.startsWith("OpenBSD") || osName.startsWith("NetBSD");
    public static final boolean isOtherPlatform = !(isWindows || isMac || isLinux || isUnix) && osName.length() != 0;

    public static final String userName = System.getProperty("user.name", "");
    /** The line separator, "\r\n" on Windows and "\n" elsewhere. */
    public static final String lineSeparator = System.lineSeparator();
    public static final String userHomeDir = System.getProperty("user.home", "");

    /**
     * Whether one-character text is laid out through glyph lookup even when its font can show it
     * plainly. Neither is set on this host: AWT measures a single char or glyph of a font that
     * can display it directly, so TextLine keeps the per-character layout for it.
     */
    public static final boolean lookupForSingleChars = false;
    public static final boolean lookupForSingleGlyphs = false;

    private PlatformFlags() {
    }
}
