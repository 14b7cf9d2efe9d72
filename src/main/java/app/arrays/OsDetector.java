/*
 * Detects the running operating system from PlatformConstants flags and builds an OperatingSystem
 * from a platform id, a Version and the service-pack text, which together feed its description.
 * Version text goes through parseVersion for dotted forms, or through parseOsVersion for the V/R/M
 * form, which also reports whether that form was found. Separately, lookupEnv answers environment
 * queries from a table that loadEnv fills once by running the shell's listing command and then
 * keeps in a static field.
 */
package app.arrays;

import app.runtime.PlatformConstants;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamIoException;
import app.collections.generic.GrowableList;
import app.text.collation.CultureInfo;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OsDetector {
  /**
   * Null until the first loadEnv call; after that the same table is reused for the life of the
   * class.
   */
  private static NetHashtable envCache;
  private static NetHashtable emptyEnv = new NetHashtable();
  public static String lineSeparator = PlatformConstants.lineSeparator;
  public static boolean isWindows = PlatformConstants.isWindows;
  
  public static String getLineSeparator() {
    return lineSeparator;
  }
  
  /**
   * Also returns -1 for the text "-1", so callers cannot tell that input apart from a failed
   * parse.
   */
  private static int parseIntOrMinusOne(String s) {
    try {
      return Integer.parseInt(s);
    } catch (Exception e) {
      return -1;
    }
  }
  
  /**
   * Keys are lower-cased with the invariant culture here and in loadEnv, so lookups ignore case;
   * the first call pays for running the shell command.
   */
  public static String lookupEnv(String key) {
    NetHashtable env = loadEnv();
    return (String) env.get_Item(StringHelper.toLowerWithCulture(key, CultureInfo.getInvariant()));
  }
  
  private static OperatingSystem newOperatingSystem(int platformId, Version version, String servicePack) {
    return new OperatingSystem(platformId, version, servicePack);
  }
  
  public static OperatingSystem detectOs() {
    String osName = PlatformConstants.osName;
    String osVersion = PlatformConstants.osVersion;
    String servicePack = PlatformConstants.servicePack;
    // Flags are tested in order and the first true one wins; each Windows flavour maps to a fixed
    // platform id and major.minor pair, e.g. Windows 98 gives id 1 with 4.10.
    if (PlatformConstants.isWindows) {
      if (PlatformConstants.isWin95)
        return newOsWithVersion(1, 4, 0, servicePack); 
      if (PlatformConstants.isWin98)
        return newOsWithVersion(1, 4, 10, servicePack); 
      if (PlatformConstants.isWinMe)
        return newOsWithVersion(1, 4, 90, servicePack); 
      if (PlatformConstants.isWinCe)
        return newOsWithVersion(3, 3, 0, servicePack); 
      // NT reports 4.0 only when the version text is exactly "4.0"; any other text becomes 3.51.
      if (PlatformConstants.isWinNt) {
        if (osVersion.equals("4.0"))
          return newOsWithVersion(2, 4, 0, servicePack); 
        return newOsWithVersion(2, 3, 51, servicePack);
      } 
      if (PlatformConstants.isWinXp)
        return newOsWithVersion(2, 5, 1, servicePack); 
      if (PlatformConstants.isWinVista)
        return newOsWithVersion(2, 6, 0, servicePack); 
      if (PlatformConstants.isWin7)
        return newOsWithVersion(2, 6, 1, servicePack); 
      if (PlatformConstants.isWin8)
        return newOsWithVersion(2, 6, 2, servicePack); 
      if (PlatformConstants.isWin81)
        return newOsWithVersion(2, 6, 3, servicePack); 
      if (PlatformConstants.isWin2000)
        return newOsWithVersion(2, 5, 0, servicePack); 
      if (PlatformConstants.isWin2003)
        return newOsWithVersion(2, 5, 2, servicePack); 
      if (PlatformConstants.isWinVistaServer)
        return newOsWithVersion(2, 6, 0, servicePack); 
      if (PlatformConstants.isWin7Server)
        return newOsWithVersion(2, 6, 1, servicePack); 
      if (PlatformConstants.isWin8Server)
        return newOsWithVersion(2, 6, 2, servicePack); 
      // Windows with no matching flag keeps id 2 and takes its version from the dotted text.
      return newOperatingSystem(2, parseVersion(osVersion), servicePack);
    } 
    // Mac OS X is checked before Unix, so if both flags hold the result has id 6, not 4.
    if (PlatformConstants.isMacOsX)
      return newOperatingSystem(6, parseVersion(osVersion), servicePack); 
    if (PlatformConstants.isUnix)
      return newOperatingSystem(4, parseVersion(osVersion), servicePack); 
    if (PlatformConstants.isMacOs)
      return newOperatingSystem(7, parseVersion(osVersion), servicePack); 
    if (PlatformConstants.isOs2)
      return newOperatingSystem(8, parseVersion(osVersion), servicePack); 
    if (PlatformConstants.isIbmI) {
      // One-element array used as an out parameter; parseOsVersion sets it true only after a
      // completed V/R parse, and it must be applied before the object's description is first built
      // and cached.
      boolean[] platformIdPtr = new boolean[1];
      OperatingSystem os = new OperatingSystem(9, parseOsVersion(osVersion, platformIdPtr), servicePack);
      os.setVersionFormatted(platformIdPtr[0]);
      return os;
    } 
    // Reached only when no platform flag matched; the message carries the raw name, version and
    // service pack.
    throw new InvalidStateException(StringHelper.formatMessage("Unrecognized OS: {0}, {1}, {2}", new Object[] { osName, osVersion, servicePack }));
  }
  
  /**
   * Splits on '.' or '-' after appending a '.' so the last section gets closed; before the first
   * section only digits are kept, after it every character is kept. E.g. "5.4.0-42-generic" gives
   * sections 5, 4, 0, 42 and generic, and capped at four this becomes Version 5.4.0.42.
   */
  private static Version parseVersion(String s) {
    String strV = s.trim() + ".";
    GrowableList<String> sections = new GrowableList<String>();
    String current = StringHelper.EMPTY;
    for (char c : strV.toCharArray()) {
      // A space stops the scan at once, so the section being built is dropped: "10.15.7 build"
      // yields only 10 and 15.
      if (c == ' '){
    	  break;
      } else if ((c == '.' || c == '-') && !StringHelper.isNullOrEmpty(current)) {
        sections.add(current);
        current = StringHelper.EMPTY;
      } else if (sections.size() != 0){
    	  current += String.valueOf(c);
      } else if (Character.isDigit(c)){
    	  current += String.valueOf(c);
      }
    }
    int[] components = { 0, 0, 0, 0 };
    int count = sections.size();
    if (count > 4)
      count = 4; 
    for (int i = 0; i < count; ) {
      String cmpText = sections.get(i);
      // The holder starts at 0, so any section the helper does not write a value for leaves its
      // component at 0.
      int[] cmpValue = { 0 };
      Int32Helper.tryParseDefault(cmpText, cmpValue);
      components[i] = cmpValue[0];
      i++;
      }
    // One section pads the minor with 0; no sections at all yields 0.0.
    switch (count) {
      case 2:
      case 1:
        return new Version(components[0], components[1]);
      case 3:
        return new Version(components[0], components[1], components[2]);
      case 4:
        return new Version(components[0], components[1], components[2], components[3]);
    } 
    return new Version(0, 0);
  }
  
  /**
   * start is the index of a marker letter, so the text after it up to end is parsed. If that
   * fails, only the part before the first '.' is tried, with at least one character, e.g. "3.5"
   * gives 3; a failure in both attempts gives 0.
   */
  private static int parseSegment(String s, int start, int end) {
    int number = -1;
    start++;
    String cmpText = s.substring(start, end);
    if (start < end) {
      number = parseIntOrMinusOne(cmpText);
      if (number == -1) {
        int endIndex = Math.max(1, cmpText.indexOf('.'));
        number = parseIntOrMinusOne(cmpText.substring(0, endIndex));
      } 
    } 
    return (number == -1) ? 0 : number;
  }
  
  // Reads the environment once through the platform's shell and caches it with lower-cased keys.
  private static NetHashtable loadEnv() {
    // The table is assigned before the command runs, so if reading fails the exception propagates,
    // yet later calls return the table as stored without running the command again.
    if (envCache == null) {
      Runtime runtime = Runtime.getRuntime();
      String osName = System.getProperty("os.name").toLowerCase();
      envCache = new NetHashtable();
      try {
        // An os.name containing "windows 9" uses command.com, other names containing "nt" or
        // "windows" use cmd.exe, and everything else runs env.
        Process process = (osName.contains("windows 9") ? runtime.exec("command.com /c set") : ((osName.contains("nt") || osName.contains("windows")) ? runtime.exec("cmd.exe /c set") : runtime.exec("env")));
        BufferedReader stdin = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
        String line;
        while ((line = stdin.readLine()) != null) {
          if (!line.isEmpty() && line.contains("=")) {
            // Only the first '=' splits the line, so values may contain '='; an '=' at the end
            // gives an empty value.
            int index = line.indexOf('=');
            String key = line.substring(0, index);
            String value = (index++ < line.length()) ? line.substring(index) : "";
            envCache.set(StringHelper.toLowerWithCulture(key, CultureInfo.getInvariant()), value);
          } 
        } 
        } finally {
          try {
            stdin.close();
            process.getOutputStream().close();
            process.getErrorStream().close();
          } finally {
            process.destroy();
          }
        }
      } catch (IOException e) {
        throw new StreamIoException(e.getMessage(), e);
      } 
    } 
    return envCache;
  }
  
  private static OperatingSystem newOsWithVersion(int platId, int major, int minor, String servicePack) {
    return newOperatingSystem(platId, new Version(major, minor), servicePack);
  }
  
  // Accepts "VxRyMz" style versions; otherwise falls back to dotted version parsing.
  public static Version parseOsVersion(String s, boolean[] osFormattedPtr) {
    try {
      int j = 0;
      int m = 0;
      // Cleared before any parsing, so the flag reads false on every path except a completed V/R
      // parse, including caught exceptions such as a null s.
      osFormattedPtr[0] = false;
      int i = 0;
      String upperStr = s.toUpperCase();
      i = upperStr.indexOf('V');
      j = upperStr.indexOf('R');
      // Needs both V and R; the minor runs up to M or to the end. E.g. "V7R4M0" has V at 0, R at 2
      // and M at 4, giving Version 7.4.
      if (i != -1 && j != -1) {
        int k;
        if (upperStr.indexOf('M') == -1) {
          k = upperStr.length();
        } else {
          k = upperStr.indexOf('M');
        } 
        int major = parseSegment(upperStr, i, j);
        m = parseSegment(upperStr, j, k);
        Version result = new Version(major, m);
        osFormattedPtr[0] = true;
        return result;
      } 
      // Without V and R, text with no '.' gives 0.0 instead of going through parseVersion.
      return upperStr.contains(".") ? parseVersion(upperStr) : new Version(0, 0);
    } catch (Exception e) {
      return new Version(0, 0);
    } 
  }
}
