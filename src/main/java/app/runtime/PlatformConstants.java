/*
 * Facts about the host read once from the JVM's system properties: the operating system's name and
 * version, its service-pack level (empty where the JVM reports none), the line separator, and one
 * flag per known operating system family and Windows release. The Windows flags compare the
 * os.name text the JVM reports, such as "Windows XP" or "Windows Server 2008 R2".
 */
package app.runtime;

public final class PlatformConstants {
    public static final String osName = System.getProperty("os.name", "");
    public static final String osVersion = System.getProperty("os.version", "");
    public static final String servicePack = System.getProperty("sun.os.patch.level", "").equals("unknown") ? ""
            : System.getProperty("sun.os.patch.level", "");
    /** The text that ends a line on this host. */
    public static final String lineSeparator = System.lineSeparator();

    public static final boolean isWindows = osName.startsWith("Windows");
    public static final boolean isWin95 = osName.equals("Windows 95");
    public static final boolean isWin98 = osName.equals("Windows 98");
    public static final boolean isWinMe = osName.equals("Windows Me");
    public static final boolean isWinCe = osName.startsWith("Windows CE");
    public static final boolean isWinNt = osName.equals("Windows NT");
    public static final boolean isWin2000 = osName.equals("Windows 2000");
    public static final boolean isWinXp = osName.equals("Windows XP");
    public static final boolean isWin2003 = osName.equals("Windows 2003") || osName.equals("Windows Server 2003");
    public static final boolean isWinVista = osName.equals("Windows Vista");
    public static final boolean isWinVistaServer = osName.equals("Windows Server 2008");
    public static final boolean isWin7 = osName.equals("Windows 7");
    public static final boolean isWin7Server = osName.equals("Windows Server 2008 R2");
    public static final boolean isWin8 = osName.equals("Windows 8");
    public static final boolean isWin8Server = osName.equals("Windows Server 2012");
    public static final boolean isWin81 = osName.equals("Windows 8.1");
    public static final boolean isMacOs = osName.startsWith("Mac OS") && !osName.startsWith("Mac OS X");
    public static final boolean isMacOsX = osName.startsWith("Mac OS X") || osName.startsWith("Darwin");
    public static final boolean isOs2 = osName.startsWith("OS/2");
    public static final boolean isIbmI = osName.equals("OS/400");
    public static final boolean isUnix = !isWindows && !isMacOs && !isOs2 && !isIbmI;

    private PlatformConstants() {
    }
}
